/*
 * Checks the Shapes panel of the editor, on a 1080 square canvas, end to end. It first shows that
 * the stroke tab and the options button refuse with a toast while no shape is picked. It then
 * picks a shape and drives the stroke and option seek bars, reading padding, colour multiply,
 * alpha, rotation and scale back from the front and back shape views. Last, it picks the "none"
 * cell to clear the shape.
 */
package art.name.stylish.namemaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import art.name.stylish.namemaker.R;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorShapesTest {

    @After
    public void tearDown() {
        // Glide keeps a process-wide singleton, so it is torn down after each test to stop one
        // test's loads leaking into the next.
        Glide.tearDown();
    }

    /**
     * Reads the multiply colour of the view's filter; it assumes the filter is a
     * LightingColorFilter, and a view with no filter or another kind makes the cast fail.
     */
    private static int multiply(ImageView view) {
        return ((LightingColorFilter) view.getColorFilter()).getColorMultiply();
    }

    @Test
    public void shapeStrokeAndOptions() {
        // Width 1080, height 1080, ratio 1:1 and socialPos 0 give the square canvas that the
        // padding numbers below depend on.
        EditorActivity editor = EditorSupport.openEditor(1080, 1080, 1, 1, 0).get();
        EditorSupport.chooseMenu(editor, R.string.Shapes);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_shape_widget).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.ll_st_widget).getVisibility());
        // The "none" cell, then every asset under Shapes/.
        assertEquals(4, editor.shapeGrid.getAdapter().getCount());

        // Stroke and options refuse without a shape.
        editor.shapeTabs.getTabAt(1).select();
        // The tab listener runs through the main looper, so it is idled before the toast and the
        // bounced-back tab position are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select shape first", ShadowToast.getTextOfLatestToast());
        assertEquals(0, editor.shapeTabs.getSelectedTabPosition());
        assertEquals(View.GONE, editor.findViewById(R.id.ll_stroke_options).getVisibility());
        // Clears the recorded toast, so the next assert proves that the options button raised its
        // own toast.
        ShadowToast.reset();
        editor.findViewById(R.id.ic_shape_options).performClick();
        assertEquals("Please select shape first", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, editor.findViewById(R.id.ll_shape_options).getVisibility());

        // Position 3 is the last of the four cells, a real shape asset, since cell 0 is "none".
        editor.shapeGrid.performItemClick(null, 3, 0);
        assertNotNull(editor.shapeBitmap);
        assertNotNull(editor.frontShapeView.getDrawable());
        // A square 1080 canvas: base 256, stroke 20 %.
        assertEquals(51, editor.frontShapeView.getPaddingLeft());

        editor.shapeTabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_stroke_options).getVisibility());
        assertEquals(View.GONE, editor.shapeGrid.getVisibility());
        editor.strokeWidthBar.setProgress(50);
        // 50 % of the 256 base is 128, just as 20 % gives 51.2, read back as 51.
        assertEquals(128, editor.frontShapeView.getPaddingLeft());
        editor.strokeRedBar.setProgress(255);
        assertEquals(Color.rgb(255, 0, 0), multiply(editor.backShapeView));
        editor.strokeOpacityBar.setProgress(50);
        // Together with the 55 at progress 0 below, this fits alpha = 55 + 2 × progress, so 50
        // gives 155.
        assertEquals(155, editor.backShapeView.getImageAlpha());

        editor.findViewById(R.id.ic_shape_options).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_shape_options).getVisibility());
        editor.shapeRotateBar.setProgress(45);
        assertEquals(45f, editor.frontShapeView.getRotation(), 0f);
        assertEquals(45f, editor.backShapeView.getRotation(), 0f);
        editor.shapeWidthBar.setProgress(100);
        // Progress 100 on the width bar scales the front view by 1.5.
        assertEquals(1.5f, editor.frontShapeView.getScaleX(), 0.001f);
        editor.shapeOpacityBar.setProgress(0);
        assertEquals(55, editor.frontShapeView.getImageAlpha());
        editor.shapeRedBar.setProgress(0);
        // The shape colour bars tint only the front view; the back view keeps the red stroke set
        // above.
        assertEquals(Color.rgb(0, 255, 255), multiply(editor.frontShapeView));
        assertEquals(Color.rgb(255, 0, 0), multiply(editor.backShapeView));

        editor.shapeTabs.getTabAt(0).select();
        // Idled so the tab switch shows the grid again before its cell is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Cell 0 is the "none" cell, and picking it drops the shape bitmap.
        editor.shapeGrid.performItemClick(null, 0, 0);
        assertNull(editor.shapeBitmap);
    }
}
