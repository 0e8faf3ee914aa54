/*
 * Checks that the Stickers panel lists its categories and marks locked items, and that tapping a
 * sticker adds a touchable overlay over the canvas. TextStyle is a shared singleton, so the
 * font-fallback list set at the start is emptied again in tearDown.
 */
package art.name.stylish.namemaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.sticker.StickerImageView;
import art.name.stylish.namemaker.text.TextStyle;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditorStickersTest {

    @After
    public void tearDown() {
        Glide.tearDown();
        // TextStyle.getInstance() returns one shared object, so the fallback list set by the test
        // is emptied to keep later tests unaffected.
        TextStyle.getInstance().setFontFallbacks(new ArrayList<String>());
    }

    @Test
    public void gridTapAddsTheStickerOverTheCanvas() {
        // The two names are the items the Text category leaves unlocked; the asserts below expect
        // position 9 unlocked and position 10 locked.
        TextStyle.getInstance().setFontFallbacks(new ArrayList<>(Arrays.asList("10", "12")));
        EditorActivity editor = EditorSupport.openEditor(1080, 1080, 1, 1, 0).get();
        EditorSupport.chooseMenu(editor, R.string.Stickers);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_st_widget).getVisibility());
        // 13 category tabs, with the Text category selected first and holding 12 items.
        assertEquals(13, editor.stickerTabs.getTabCount());

        // The Text category's lock marks: gone on the items the list names, shown on the others.
        assertEquals(12, editor.stickerGrid.getAdapter().getCount());
        assertEquals(View.GONE, editor.stickerGrid.getAdapter().getView(9, null, editor.stickerGrid).findViewById(R.id.rl_locked).getVisibility());
        assertEquals(View.VISIBLE, editor.stickerGrid.getAdapter().getView(10, null, editor.stickerGrid).findViewById(R.id.rl_locked).getVisibility());

        // Tab 3 is the "Love" category, which holds two stickers.
        editor.stickerTabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Love", editor.currentStickerCategory);
        assertEquals(2, editor.stickerGrid.getAdapter().getCount());
        editor.stickerGrid.performItemClick(null, 1, 0);
        // The overlay is added by posted work, so the looper runs 100 ms ahead before the overlay
        // is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(1, editor.overlayViews.size());
        StickerImageView overlay = (StickerImageView) editor.stickerContainer.getChildAt(0);
        // The overlay is laid out as wide as its container.
        assertEquals(editor.stickerContainer.getWidth(), overlay.getWidth());
        float x = overlay.getWidth() / 2f;
        float y = overlay.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        // A down event at the overlay's centre must be consumed, which proves it accepts touches.
        assertTrue(overlay.dispatchTouchEvent(down));
    }
}
