/*
 * Robolectric tests check how StickerImageView handles touches on its stickers. A drag moves the
 * topmost sticker under the finger. The bottom-right corner scales and turns the sticker about its
 * centre. A tap on the top-left corner removes it, and a locked view ignores touches. Every
 * sticker is 100 x 50 px and is added centred in a 400 x 400 view.
 */
package art.name.stylish.namemaker.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.drawable.ShapeDrawable;
import android.view.MotionEvent;

import art.name.stylish.namemaker.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerImageViewTest {

    private static DrawableSticker sticker() {
        // A ShapeDrawable with set intrinsic sizes gives the sticker its 100 x 50 bounds without a
        // bitmap.
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(100);
        drawable.setIntrinsicHeight(50);
        return new DrawableSticker(drawable);
    }

    /** A 400 x 400 view; a 100 x 50 sticker added to it sits at (150, 175)..(250, 225). */
    private static StickerImageView view() {
        StickerImageView view = new StickerImageView(RuntimeEnvironment.getApplication());
        // The view needs a size before stickers are added so it can centre them: (400 - 100) / 2 =
        // 150 and (400 - 50) / 2 = 175.
        view.layout(0, 0, 400, 400);
        return view;
    }

    private static float[] translation(Sticker sticker) {
        // Reads the x and y translation from the sticker's matrix, which is its top-left corner
        // while it is unrotated and unscaled.
        return new float[]{sticker.getMatrixValue(sticker.getMatrix(), Matrix.MTRANS_X),
                sticker.getMatrixValue(sticker.getMatrix(), Matrix.MTRANS_Y)};
    }

    private static boolean touches(StickerImageView view, float x, float y) {
        // Returns whether the view consumed a single ACTION_DOWN; false means no sticker or corner
        // icon was hit.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void theTouchedStickerIsPickedAndDragged() {
        StickerImageView view = view();
        DrawableSticker under = sticker();
        DrawableSticker top = sticker();
        view.addSticker(under);
        view.addSticker(top);
        assertEquals(150f, translation(top)[0], 0.01f);

        // Both lie under (200, 200): the one on top moves.
        TestSupport.swipe(view, 200, 200, 250, 250, 300, 300, 300, 300);
        // The drag moves (100, 100) in total, so the top sticker goes from (150, 175) to (250,
        // 275) and the lower one stays put.
        assertEquals(250f, translation(top)[0], 0.01f);
        assertEquals(275f, translation(top)[1], 0.01f);
        assertEquals(150f, translation(under)[0], 0.01f);

        // The top sticker now spans (250, 275) to (350, 325), so a touch at (200, 200) reaches the
        // lower one and moves it 50 left to (100, 175).
        TestSupport.swipe(view, 200, 200, 150, 200, 150, 200);
        assertEquals(100f, translation(under)[0], 0.01f);
        assertEquals(175f, translation(under)[1], 0.01f);
        assertEquals(250f, translation(top)[0], 0.01f);

        // (20, 380) lies outside both stickers and their icons.
        assertFalse(touches(view, 20, 380));
    }

    @Test
    public void zoomIconScalesAndTurnsTheStickerAboutItsCentre() {
        StickerImageView view = view();
        DrawableSticker sticker = sticker();
        view.addSticker(sticker);

        // From the bottom-right corner (250, 225) to twice as far from the centre, turned by 90°.
        TestSupport.swipe(view, 250, 225, 220, 260, 150, 300, 150, 300);
        // Measured from the centre (200, 200), the finger goes from (50, 25) to (-50, 100). Its
        // angle grows from about 26.6° to about 116.6°, and its length grows from about 55.9 to
        // about 111.8.
        assertEquals(90f, sticker.getRotation(), 0.1f);
        float[] corners = new float[8];
        float[] mapped = new float[8];
        sticker.fillCorners(corners);
        sticker.mapPoints(mapped, corners);
        // The top edge doubles from 100 to 200.
        assertEquals(200f, Math.hypot(mapped[2] - mapped[0], mapped[3] - mapped[1]), 0.1f);
        // The midpoint of the first and last mapped corners stays at (200, 200), so the transform
        // keeps the centre in place.
        assertEquals(200f, (mapped[0] + mapped[6]) / 2, 0.1f);
        assertEquals(200f, (mapped[1] + mapped[7]) / 2, 0.1f);
    }

    @Test
    public void removeIconRemovesTheCurrentSticker() {
        StickerImageView view = view();
        view.addSticker(sticker());
        // A tap at the sticker's top-left corner (150, 175) removes it, so a touch at its old
        // centre then finds nothing.
        TestSupport.swipe(view, 150, 175, 150, 175);
        assertFalse(touches(view, 200, 200));
    }

    @Test
    public void aLockedViewIgnoresTouches() {
        StickerImageView view = view();
        DrawableSticker sticker = sticker();
        view.addSticker(sticker);
        view.setLocked(true);
        // While the view is locked, a touch is not consumed and a drag leaves the translation at
        // 150; unlocking restores hit testing.
        assertFalse(touches(view, 200, 200));
        TestSupport.swipe(view, 200, 200, 300, 300, 300, 300);
        assertEquals(150f, translation(sticker)[0], 0.01f);
        view.setLocked(false);
        assertTrue(touches(view, 200, 200));
    }
}
