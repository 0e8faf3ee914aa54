/*
 * Tests the editor's two drawing tools under native graphics by sending finger paths to the
 * drawing views and reading pixels back. For Paint, it checks stroke colour before and after a
 * pick, undo and redo, erasing with a wider brush, and clearing after a confirm. For Magic Paint,
 * it checks that taps stamp the chosen pattern's colour, and that undo, redo and clear act on
 * those stamps.
 */
package art.name.stylish.namemaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.TestSupport;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPaintTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** Taps the strip's item at position, as the user picks a colour or a pattern. */
    private static void pick(RecyclerView strip, int position) {
        // The strip recycles its rows, so the item is scrolled into view and the looper is run
        // first. Without that, the view holder lookup can return null for an off-screen position.
        strip.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs what the click posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void paintStrokesInThePickedColourWithUndoRedoEraseAndClear() {
        EditorActivity editor = EditorSupport.openEditor(1080, 1080, 1, 1, 0).get();
        EditorSupport.chooseMenu(editor, R.string.Paint);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_p_widget).getVisibility());
        String[] colors = editor.getResources().getStringArray(R.array.Colors);
        assertEquals(colors.length, editor.paintColorList.getAdapter().getItemCount());

        // Points come in pairs: down at (20,60), moves to (150,60) and (250,60), then up at
        // (250,60). The last point is repeated so the stroke's final move reaches it before the
        // finger lifts.
        TestSupport.swipe(editor.drawingView, 20, 60, 150, 60, 250, 60, 250, 60);
        // Before any pick, strokes are drawn in #CC0000.
        assertEquals(Color.parseColor("#CC0000"), TestSupport.draw(editor.drawingView).getPixel(150, 60));

        editor.findViewById(R.id.ic_color).performClick();
        pick(editor.paintColorList, 11);
        assertEquals(colors[11], editor.paintColor);
        assertEquals(11, editor.selectedPaintIndex);
        TestSupport.swipe(editor.drawingView, 20, 120, 150, 120, 250, 120, 250, 120);
        assertEquals(Color.parseColor(colors[11]), TestSupport.draw(editor.drawingView).getPixel(150, 120));

        // Undo and redo act on the latest stroke: the pixel at (150,120) clears, then returns.
        editor.findViewById(R.id.ic_undo).performClick();
        assertEquals(Color.TRANSPARENT, TestSupport.draw(editor.drawingView).getPixel(150, 120));
        editor.findViewById(R.id.ic_redo).performClick();
        assertEquals(Color.parseColor(colors[11]), TestSupport.draw(editor.drawingView).getPixel(150, 120));

        editor.findViewById(R.id.ic_brush).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_pSeekBars).getVisibility());
        // Size 30 gives a wide eraser. Its vertical path at x 150, from y 20 to 200, crosses both
        // lines. The point (60,60) lies off that path, so it keeps the first stroke's colour.
        editor.paintBrushSizeBar.setProgress(30);
        editor.findViewById(R.id.ic_erase).performClick();
        TestSupport.swipe(editor.drawingView, 150, 20, 150, 100, 150, 200, 150, 200);
        Bitmap erased = TestSupport.draw(editor.drawingView);
        assertEquals(Color.TRANSPARENT, erased.getPixel(150, 60));
        assertEquals(Color.TRANSPARENT, erased.getPixel(150, 120));
        assertEquals(Color.parseColor("#CC0000"), erased.getPixel(60, 60));

        editor.findViewById(R.id.ic_clear).performClick();
        // Clear asks first; the positive answer lets it go ahead.
        EditorSupport.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(TestSupport.blank(editor.drawingView));
    }

    @Test
    public void magicPaintStampsThePickedPatternWithUndoAndClear() {
        EditorActivity editor = EditorSupport.openEditor(1080, 1080, 1, 1, 0).get();
        EditorSupport.chooseMenu(editor, R.string.Magic_Paint);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_mp_widget).getVisibility());
        assertEquals(3, editor.magicImageList.getAdapter().getItemCount());
        int pink = Color.parseColor("#E91E63");
        int blue = Color.parseColor("#3F51B5");

        // Two points make a tap: down and up at (60,60) give one stamp of the default pattern,
        // which contains this pink.
        TestSupport.swipe(editor.magicDrawingView, 60, 60, 60, 60);
        assertTrue(TestSupport.count(TestSupport.draw(editor.magicDrawingView), pink) > 0);

        editor.findViewById(R.id.ic_mpImage).performClick();
        // Item 1 of the pattern strip is mp2-min.png, whose stamp carries blue. The earlier pink
        // stamp must still be there after the second one.
        pick(editor.magicImageList, 1);
        assertEquals("mp2-min.png", editor.selectedMagicFile);
        TestSupport.swipe(editor.magicDrawingView, 200, 200, 200, 200);
        Bitmap both = TestSupport.draw(editor.magicDrawingView);
        assertTrue(TestSupport.count(both, blue) > 0);
        assertTrue(TestSupport.count(both, pink) > 0);

        // Undo removes the latest stamp, so no blue is left; redo restores it.
        editor.findViewById(R.id.ic_mpUUndo).performClick();
        assertEquals(0, TestSupport.count(TestSupport.draw(editor.magicDrawingView), blue));
        editor.findViewById(R.id.ic_mpRedo).performClick();
        assertTrue(TestSupport.count(TestSupport.draw(editor.magicDrawingView), blue) > 0);

        editor.findViewById(R.id.ic_mpClear).performClick();
        EditorSupport.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(TestSupport.blank(editor.magicDrawingView));
    }
}
