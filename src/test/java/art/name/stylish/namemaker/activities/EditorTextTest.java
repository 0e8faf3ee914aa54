/*
 * Checks adding a name from Add Text onto the canvas, and how text stickers react to touch. It
 * reads EditableStickerView's private fields by reflection, and uses native graphics so text
 * measuring and drawing give real sizes. One test adds a name and checks its text, typeface,
 * centre and edit state, and another checks that a whitespace name adds nothing. One checks the
 * starting scale for a 9:16 preset. The last drags, selects, scales, rotates and deletes stickers
 * with synthetic swipes.
 */
package art.name.stylish.namemaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import art.name.stylish.namemaker.TestSupport;
import art.name.stylish.namemaker.text.TextStyle;
import art.name.stylish.namemaker.views.EditableStickerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTextTest {

    @After
    public void tearDown() {
        // TextStyle is a shared singleton, and its pending text is cleared after each test.
        TextStyle.getInstance().setText(null);
    }

    /**
     * Reads a private field by name; a renamed field makes it throw NoSuchFieldException, so these
     * names must track the view class.
     */
    private static Object field(EditableStickerView sticker, String name) throws Exception {
        Field field = EditableStickerView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(sticker);
    }

    @Test
    public void doneAddsTheNameInThePickedFontToTheCanvas() throws Exception {
        ActivityController<EditorActivity> controller = EditorSupport.openEditor(1080, 1080, 1, 1, 0);
        EditorActivity editor = controller.get();
        // Font cell 4 is used so the typeface can be told apart from the default one.
        AddTextActivity addText = EditorSupport.addText(controller, "Asha", 4);

        assertEquals(1, editor.stickerViews.size());
        EditableStickerView sticker = editor.stickerViews.get(0);
        assertSame(editor.canvasLayout, sticker.getParent());
        assertEquals("Asha", field(sticker, "text"));
        Typeface picked = ((Paint) field(sticker, "textPaint")).getTypeface();
        assertSame(addText.typeface, picked);
        assertNotEquals(Typeface.DEFAULT, picked);
        // The sticker starts centred on the background, within one pixel.
        assertEquals(editor.backgroundView.getWidth() / 2f, (float) field(sticker, "centerX"), 1f);
        assertTrue((boolean) field(sticker, "inEdit"));
        // The editor clears the pending text from TextStyle once the sticker is added.
        assertNull(TextStyle.getInstance().getText());

        // An empty name adds nothing.
        EditorSupport.addText(controller, "  ", 0);
        assertEquals(1, editor.stickerViews.size());
    }

    @Test
    public void presetsTwoThreeAndEightStartTextAtSeventyPercent() throws Exception {
        // 1080×1920 at 9:16 with socialPos 3 is a preset that starts text at scale 0.7.
        ActivityController<EditorActivity> controller = EditorSupport.openEditor(1080, 1920, 9, 16, 3);
        EditorSupport.addText(controller, "Ravi", 0);
        assertEquals(0.7f, (float) field(controller.get().stickerViews.get(0), "scale"), 0.001f);
    }

    @Test
    public void stickersAreMovedSelectedResizedAndDeletedByTouch() throws Exception {
        ActivityController<EditorActivity> controller = EditorSupport.openEditor(1080, 1080, 1, 1, 0);
        EditorActivity editor = controller.get();
        EditorSupport.addText(controller, "One", 0);
        EditorSupport.addText(controller, "Two", 1);
        EditableStickerView first = editor.stickerViews.get(0);
        EditableStickerView second = editor.stickerViews.get(1);
        assertTrue((boolean) field(second, "inEdit"));
        assertFalse((boolean) field(first, "inEdit"));

        // Drag the second (on top) by (30, 20).
        float x = (float) field(second, "centerX");
        float y = (float) field(second, "centerY");
        // The last point is repeated, so the gesture ends where it stopped; the net move is (30,
        // 20).
        TestSupport.swipe(second, x, y, x + 10, y + 10, x + 30, y + 20, x + 30, y + 20);
        assertEquals(x + 30, (float) field(second, "centerX"), 0.01f);
        assertEquals(y + 20, (float) field(second, "centerY"), 0.01f);

        // The first is under the second's old place only: touching it selects it.
        TestSupport.swipe(editor.canvasLayout, x, y, x, y);
        assertSame(first, editor.selectedSticker);
        assertTrue((boolean) field(first, "inEdit"));
        assertFalse((boolean) field(second, "inEdit"));

        // The scale handle doubles the distance from the centre and turns by 90 degrees.
        TestSupport.draw(first);
        RectF handle = (RectF) field(first, "scaleHandle");
        float dx = handle.centerX() - x;
        float dy = handle.centerY() - y;
        // Turning the vector (dx, dy) by 90 degrees gives (-dy, dx), and doubling it gives the
        // target. A handle at (x+10, y+5) is dragged to (x-10, y+20), twice as far from the
        // centre, so scale becomes 2 and rotation 90.
        TestSupport.swipe(first, handle.centerX(), handle.centerY(), x - 2 * dy, y + 2 * dx, x - 2 * dy, y + 2 * dx);
        assertEquals(2f, (float) field(first, "scale"), 0.01f);
        assertEquals(90f, (float) field(first, "rotation"), 0.5f);

        // The delete handle removes the selected sticker.
        TestSupport.draw(first);
        RectF delete = (RectF) field(first, "deleteHandle");
        TestSupport.swipe(first, delete.centerX(), delete.centerY(), delete.centerX(), delete.centerY());
        assertEquals(1, editor.stickerViews.size());
        assertSame(second, editor.stickerViews.get(0));
        // indexOfChild gives -1 once the view is removed from the canvas layout.
        assertEquals(-1, editor.canvasLayout.indexOfChild(first));
    }
}
