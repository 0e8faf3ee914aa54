/*
 * Robolectric tests cover SizeOptionsActivity's list of ten canvas sizes and its path into
 * EditorActivity. A preset row starts the editor with "width", "height", the reduced
 * "ratioW":"ratioH" pair and "socialPos", then finishes the picker. Row 0 opens a custom-size
 * dialog instead. That dialog refuses missing or out-of-range sizes with a toast and stays open,
 * and its hold-to-repeat plus and minus buttons keep each side between 50 and 5000 px.
 */
package art.name.stylish.namemaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SizeOptionsActivityTest {

    /**
     * Depends on setup() having laid out the list; RecyclerView returns no holder for a position
     * it has not bound, and this line would then fail with a NullPointerException.
     */
    private static View row(SizeOptionsActivity picker, int position) {
        RecyclerView list = picker.findViewById(R.id.rv_size_options);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void presetOpensTheEditorWithItsSize() {
        SizeOptionsActivity picker = Robolectric.buildActivity(SizeOptionsActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_size_options);
        assertEquals(10, list.getAdapter().getItemCount());
        View portrait = row(picker, 3);
        assertEquals("Instagram Portrait", ((TextView) portrait.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1080x1350 px", ((TextView) portrait.findViewById(R.id.tv_size)).getText().toString());

        portrait.performClick();
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1080, editor.getIntExtra("width", 0));
        assertEquals(1350, editor.getIntExtra("height", 0));
        // 1080x1350 divided by their common factor 270 gives 4:5.
        assertEquals(4, editor.getIntExtra("ratioW", 0));
        assertEquals(5, editor.getIntExtra("ratioH", 0));
        // This row carries socialPos 2 although it sits at adapter position 3; the custom entry
        // below carries 0.
        assertEquals(2, editor.getIntExtra("socialPos", -1));
        assertTrue(picker.isFinishing());

        // Launching the editor with the picker's own intent checks that the canvas takes its shape
        // from the ratio extras.
        EditorActivity canvas = Robolectric.buildActivity(EditorActivity.class, editor).setup().get();
        View container = canvas.findViewById(R.id.container);
        int screenWidth = canvas.getResources().getDisplayMetrics().widthPixels;
        // For 4:5 the container is as tall as the screen is wide and 4/5 as wide; on a 320 px wide
        // screen it is 256 x 320.
        assertEquals(screenWidth, container.getHeight());
        assertEquals((int) (0.8 * screenWidth), container.getWidth());
    }

    /** Picks the custom entry; its dialog shows. */
    private static AlertDialog openCustomDialog(SizeOptionsActivity picker) {
        row(picker, 0).performClick();
        // The dialog is shown through the main looper, so the looper is idled before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Sets both fields and then presses the positive button, so each attempt is checked with a
     * known pair of values.
     */
    private static void done(AlertDialog dialog, EditText width, EditText height, String w, String h) {
        width.setText(w);
        height.setText(h);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void customSizeIsCheckedThenOpensTheEditorWithItsRatio() {
        SizeOptionsActivity picker = Robolectric.buildActivity(SizeOptionsActivity.class).setup().get();
        AlertDialog dialog = openCustomDialog(picker);
        EditText width = dialog.findViewById(R.id.et_width);
        EditText height = dialog.findViewById(R.id.et_height);
        int screenWidth = picker.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = picker.getResources().getDisplayMetrics().heightPixels;
        // The custom dialog opens filled with the full screen width and half the screen height.
        assertEquals(String.valueOf(screenWidth), width.getText().toString());
        assertEquals(String.valueOf(screenHeight / 2), height.getText().toString());

        // Each entry is width, height and the expected toast. The 11-digit width does not fit in
        // an int, yet it is still reported as over the maximum.
        String[][] refused = {{"", "600", "Width Required"}, {"1200", "", "Height Required"},
                {"12345678901", "600", "Maximum Width 5000 px"}, {"1200", "5001", "Maximum Height 5000 px"},
                {"20", "600", "Minimum Width 50 px"}, {"1200", "49", "Minimum Height 50 px"}};
        for (String[] entry : refused) {
            done(dialog, width, height, entry[0], entry[1]);
            assertEquals(entry[2], ShadowToast.getTextOfLatestToast());
            // A refused size keeps the dialog open and starts no activity, so the loop can retry
            // in the same dialog.
            assertTrue(dialog.isShowing());
            assertNull(shadowOf(picker).getNextStartedActivity());
        }

        done(dialog, width, height, "1200", "600");
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(1200, editor.getIntExtra("width", 0));
        assertEquals(600, editor.getIntExtra("height", 0));
        // 1200x600 reduces by 600 to 2:1.
        assertEquals(2, editor.getIntExtra("ratioW", 0));
        assertEquals(1, editor.getIntExtra("ratioH", 0));
        assertEquals(0, editor.getIntExtra("socialPos", -1));
        // The dialog closes through the main looper, so it is idled before checking that it is
        // hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void holdingPlusOrMinusStepsWithin50To5000() {
        SizeOptionsActivity picker = Robolectric.buildActivity(SizeOptionsActivity.class).setup().get();
        AlertDialog dialog = openCustomDialog(picker);
        EditText width = dialog.findViewById(R.id.et_width);
        EditText height = dialog.findViewById(R.id.et_height);

        width.setText("12345678901");
        // The width is far over the limit, so one press of plus clamps it to 5000 and shows the
        // maximum toast.
        TestSupport.swipe(dialog.findViewById(R.id.iv_increase_width), 5, 5, 6, 5, 7, 5, 7, 5);
        assertEquals("Maximum Width 5000 px", ShadowToast.getTextOfLatestToast());
        assertEquals("5000", width.getText().toString());

        // The touch steps once, then once per move.
        TestSupport.swipe(dialog.findViewById(R.id.iv_decrease_width), 5, 5, 6, 5, 7, 5, 8, 5, 8, 5);
        // Five points are the touch, three moves and a release that adds no step, so 5000 drops
        // four steps to 4996.
        assertEquals("4996", width.getText().toString());
        TestSupport.swipe(dialog.findViewById(R.id.iv_increase_width), 5, 5, 5, 5);
        // A touch and release with no move still steps once: 4996 becomes 4997.
        assertEquals("4997", width.getText().toString());

        height.setText("52");
        TestSupport.swipe(dialog.findViewById(R.id.iv_decrease_height), 5, 5, 6, 5, 7, 5, 8, 5, 8, 5);
        // Four steps down from 52 stop at the 50 px floor.
        assertEquals("50", height.getText().toString());
        TestSupport.swipe(dialog.findViewById(R.id.iv_increase_height), 5, 5, 6, 5, 7, 5);
        // The touch and one move step twice, from 50 to 52.
        assertEquals("52", height.getText().toString());
    }
}
