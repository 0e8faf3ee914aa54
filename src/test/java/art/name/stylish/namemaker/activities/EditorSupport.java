/*
 * Drives the editor as a user would, for the editor tests. openEditor grants storage permissions
 * and builds EditorActivity with the size extras. chooseMenu finds a menu cell by its label,
 * scrolls it into view and clicks it. addText takes the intent the menu fired, pauses and stops
 * the editor, runs AddTextActivity to Done, then restarts the editor so it picks up the result.
 * answer clicks a button of the latest AlertDialog.
 */
package art.name.stylish.namemaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import art.name.stylish.namemaker.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Opens the editor as the size picker does, picks entries of its menu and adds text as a user would. */
final class EditorSupport {

    /**
     * Only static helpers; no instances.
     */
    private EditorSupport() {
    }

    /**
     * Storage permissions are granted first so the editor's permission check passes; setup() takes
     * the activity through create, start and resume.
     */
    static ActivityController<EditorActivity> openEditor(int width, int height, int ratioW, int ratioH, int socialPos) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("width", width).putExtra("height", height)
                .putExtra("ratioW", ratioW).putExtra("ratioH", ratioH).putExtra("socialPos", socialPos);
        return Robolectric.buildActivity(EditorActivity.class, intent).setup();
    }

    /** Add Text from the menu, a name and the font at fontPosition, Done, back to the editor. */
    static AddTextActivity addText(ActivityController<EditorActivity> controller, String name, int fontPosition) {
        EditorActivity editor = controller.get();
        EditorSupport.chooseMenu(editor, R.string.Add_Text);
        // Robolectric records started activities rather than running them; this pops the intent
        // the Add Text cell fired.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(AddTextActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing and stopping the editor mirrors it leaving the screen while AddTextActivity is
        // in front.
        controller.pause().stop();
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, intent).setup().get();
        ((EditText) addText.findViewById(R.id.et_name)).setText(name);
        GridView fonts = addText.findViewById(R.id.gv_fonts);
        fonts.performItemClick(null, fontPosition, 0);
        addText.findViewById(R.id.tv_done).performClick();
        assertTrue(addText.isFinishing());
        // Restarting and resuming the editor runs its resume path, where the new text gets added.
        controller.restart().resume();
        return addText;
    }

    /** Taps the menu cell whose label is the given string resource. */
    static void chooseMenu(EditorActivity editor, int labelId) {
        // indexOf gives -1 for a label not in the menu, and the holder lookup below then gives
        // null, so the click throws.
        int position = editor.menuLabels.indexOf(editor.getString(labelId));
        // Only bound cells have a view holder, so the list is scrolled to the cell and laid out
        // before the lookup.
        editor.editorMenuList.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = editor.editorMenuList.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the dialog that is showing. */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idled so work the button posts is run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
