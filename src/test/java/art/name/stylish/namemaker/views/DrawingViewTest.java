/*
 * Robolectric tests draw DrawingView and MagicDrawingView into real bitmaps and check pixel
 * colours after swipes across a 200 x 200 view. They cover ignoring touch while the view is not
 * touchable, undo and redo by whole strokes, the eraser, brush size and opacity, clearing, and a
 * patterned brush that is resized from its source bitmap.
 */
package art.name.stylish.namemaker.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import art.name.stylish.namemaker.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingViewTest {

    /**
     * Strokes drawn before any setColor come out in this colour, so it is the view's starting
     * brush colour.
     */
    private static final int RED = Color.parseColor("#CC0000");
    private static final int BLUE = Color.parseColor("#2196F3");

    private static DrawingView view() {
        DrawingView view = new DrawingView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 200, 200);
        view.setTouchable(true);
        return view;
    }

    /** The colour at (x, y) once the view is drawn. */
    private static int at(DrawingView view, int x, int y) {
        // Each call draws the view into a new bitmap, so the colour read reflects the strokes
        // present at that moment.
        return TestSupport.draw(view).getPixel(x, y);
    }

    @Test
    public void touchesDrawOnlyWhileTouchable() {
        DrawingView view = view();
        view.setTouchable(false);
        // While the view is not touchable, ACTION_DOWN is not consumed and the whole swipe leaves
        // the canvas transparent.
        assertFalse(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0)));
        TestSupport.swipe(view, 20, 50, 180, 50, 180, 50);
        assertEquals(Color.TRANSPARENT, at(view, 100, 50));

        view.setTouchable(true);
        TestSupport.swipe(view, 20, 50, 180, 50, 180, 50);
        assertEquals(RED, at(view, 100, 50));
    }

    @Test
    public void undoAndRedoTakeWholeStrokesInOrder() {
        DrawingView view = view();
        TestSupport.swipe(view, 20, 50, 100, 50, 180, 50, 180, 50);
        view.setColor("#2196F3");
        TestSupport.swipe(view, 20, 100, 100, 100, 180, 100, 180, 100);
        TestSupport.swipe(view, 20, 150, 100, 150, 180, 150, 180, 150);

        view.undo();
        // The two undos take back the strokes at y = 150 and y = 100, last first, and leave the
        // red stroke at y = 50.
        view.undo();
        assertEquals(RED, at(view, 100, 50));
        assertEquals(Color.TRANSPARENT, at(view, 100, 100));
        assertEquals(Color.TRANSPARENT, at(view, 100, 150));
        view.redo();
        assertEquals(BLUE, at(view, 100, 100));
        assertEquals(Color.TRANSPARENT, at(view, 100, 150));

        // A new stroke drops what could still be redone.
        TestSupport.swipe(view, 100, 20, 100, 30, 100, 30);
        // The redo list was dropped, so the stroke at y = 150 stays gone.
        view.redo();
        assertEquals(Color.TRANSPARENT, at(view, 100, 150));
    }

    @Test
    public void eraserClearsWhatIsUnderItsStrokeAndColourEndsIt() {
        DrawingView view = view();
        // The 15 px brush makes the horizontal line thick enough that the vertical eraser stroke
        // visibly cuts it at (100, 100), while (40, 100) keeps its red.
        view.setBrushSize(15);
        TestSupport.swipe(view, 20, 100, 180, 100, 180, 100);
        view.enableEraser();
        view.updatePaint();
        TestSupport.swipe(view, 100, 20, 100, 180, 100, 180);
        Bitmap drawn = TestSupport.draw(view);
        assertEquals(Color.TRANSPARENT, drawn.getPixel(100, 100));
        assertEquals(RED, drawn.getPixel(40, 100));

        // Once the eraser is off, a stroke along the erased path paints red again.
        view.disableEraser();
        TestSupport.swipe(view, 100, 20, 100, 180, 100, 180);
        assertEquals(RED, at(view, 100, 100));
    }

    @Test
    public void magicBrushIsResizedFromItsPatternNotFromTheLastSize() {
        // Each row is 120 pixels, an even count, so every row starts black at x = 0 and alternates
        // with transparent.
        int[] stripes = new int[120 * 120];
        for (int i = 0; i < stripes.length; i += 2) {
            stripes[i] = Color.BLACK;
        }
        MagicDrawingView view = new MagicDrawingView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 200, 200);
        view.setTouchable(true);
        view.setBrush(Bitmap.createBitmap(stripes, 120, 120, Bitmap.Config.ARGB_8888));
        view.setBrushSize(0);
        // Shrinking to 0 and then growing to 70 must start from the original pattern. The stamp at
        // (100, 100) then covers x = 40..159 with the stripes intact, pixel for pixel.
        view.setBrushSize(70);
        TestSupport.swipe(view, 100, 100, 100, 100);
        Bitmap drawn = TestSupport.draw(view);
        for (int x = 0; x < 120; x++) {
            assertEquals(x % 2 == 0 ? Color.BLACK : Color.TRANSPARENT, drawn.getPixel(40 + x, 100));
        }
    }

    @Test
    public void clearRemovesEveryStrokeForGood() {
        DrawingView view = view();
        view.setBrushOpacity(0);
        TestSupport.swipe(view, 20, 50, 180, 50, 180, 50);
        // At opacity 0 the stroke still has alpha 55.
        assertEquals(55, Color.alpha(at(view, 100, 50)));
        view.clearDrawing();
        view.redo();
        view.undo();
        // After clearDrawing, neither redo nor undo brings a stroke back.
        assertTrue(TestSupport.blank(view));
    }
}
