package art.name.stylish.namemaker.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Opens the editor as the size picker does, and picks entries of its menu as a user would. */
final class EditorSupport {

    private EditorSupport() {
    }

    static ActivityController<EditorActivity> openEditor(int width, int height, int ratioW, int ratioH, int socialPos) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("width", width).putExtra("height", height)
                .putExtra("ratioW", ratioW).putExtra("ratioH", ratioH).putExtra("socialPos", socialPos);
        return Robolectric.buildActivity(EditorActivity.class, intent).setup();
    }

    /** Taps the menu cell whose label is the given string resource. */
    static void chooseMenu(EditorActivity editor, int labelId) {
        int position = editor.menuLabels.indexOf(editor.getString(labelId));
        editor.editorMenuList.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = editor.editorMenuList.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the dialog that is showing. */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
