/*
 * Exercises the editor's Backgrounds panel under native graphics, so drawn pixels can be compared.
 * Each test opens a fresh editor and opens the panel through the menu. It then drives tabs, the
 * shared background grid and the adjustment bars, and reads the result back from the editor's
 * fields and views. The gradient tests judge direction by comparing pixels near the preview's
 * edges. The gallery test follows a picked file through the crop activity and back.
 */
package art.name.stylish.namemaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.TestSupport;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorBackgroundsTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Every test starts here. The two checks make a panel that failed to open show up before the
     * test's own steps.
     */
    private static EditorActivity openBackgrounds() {
        EditorActivity editor = EditorSupport.openEditor(1080, 1080, 1, 1, 0).get();
        EditorSupport.chooseMenu(editor, R.string.Backgrounds);
        assertEquals(View.VISIBLE, editor.widgetsLayout.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_bg_widget).getVisibility());
        return editor;
    }

    private static void selectTab(EditorActivity editor, android.support.design.widget.TabLayout tabs, int position) {
        tabs.getTabAt(position).select();
        // Idling runs whatever the selection posted, so the grid holds the new tab's items before
        // the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Null when nothing is shown, as after the grid's first item. Any other drawable must be a
        // BitmapDrawable or the cast fails.
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    @Test
    public void backgroundPickedFromACategoryClearedAndAdjusted() {
        EditorActivity editor = openBackgrounds();
        // Options before any picture is picked: a toast, and the options panel stays hidden.
        editor.findViewById(R.id.ic_bg_options).performClick();
        assertEquals("Please select background first", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, editor.findViewById(R.id.ll_bg_options).getVisibility());

        selectTab(editor, editor.backgroundSubTabs, 3);
        assertEquals("Flowers", editor.currentBackgroundCategory);
        assertEquals(3, editor.backgroundGrid.getAdapter().getCount());
        // performItemClick with a null view reaches the item listener without needing a laid-out
        // cell.
        editor.backgroundGrid.performItemClick(null, 2, 0);
        assertNotNull(editor.backgroundBitmap);
        assertTrue(shown(editor.backgroundView).sameAs(editor.backgroundBitmap));

        editor.findViewById(R.id.ic_bg_options).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_bg_options).getVisibility());
        editor.bgOpacityBar.setProgress(50);
        assertEquals(155, editor.backgroundView.getImageAlpha());
        editor.bgRotateBar.setProgress(90);
        assertEquals(90f, editor.backgroundView.getRotation(), 0f);
        editor.bgWidthBar.setProgress(50);
        assertEquals(1.5f, editor.backgroundView.getScaleX(), 0.001f);
        // The blur checks pin a threshold. At 41 the original bitmap is still shown, at 40 a
        // different bitmap is shown, and at 0 the original returns, so moving the bar back undoes
        // the blur.
        editor.bgBlurBar.setProgress(41);
        assertTrue(shown(editor.backgroundView).sameAs(editor.backgroundBitmap));
        editor.bgBlurBar.setProgress(40);
        assertNotSame(editor.backgroundBitmap, shown(editor.backgroundView));
        editor.bgBlurBar.setProgress(0);
        assertTrue(shown(editor.backgroundView).sameAs(editor.backgroundBitmap));

        // The next pick starts at full opacity.
        editor.backgroundGrid.performItemClick(null, 1, 0);
        assertEquals(255, editor.backgroundView.getImageAlpha());

        // Item 0 of the grid clears the background rather than picking a picture.
        editor.backgroundGrid.performItemClick(null, 0, 0);
        assertNull(editor.backgroundBitmap);
        assertNull(shown(editor.backgroundView));
    }

    @Test
    public void gradientsFollowTheTypeAndDirection() {
        EditorActivity editor = openBackgrounds();
        selectTab(editor, editor.backgroundTabs, 1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_gradients_bar).getVisibility());
        assertEquals(editor.getResources().getStringArray(R.array.Gradients).length, editor.backgroundGrid.getAdapter().getCount());

        // Linear, horizontal: the left and right edges differ, the top and bottom agree.
        editor.backgroundGrid.performItemClick(null, 0, 0);
        // Samples are taken one pixel in from each edge. For a preview 100 pixels wide, that is x
        // 1 and x 98.
        Bitmap linear = TestSupport.draw(editor.gradientPreview);
        int w = linear.getWidth() - 2;
        int h = linear.getHeight() - 2;
        assertNotEquals(linear.getPixel(1, 1), linear.getPixel(w, 1));
        assertEquals(linear.getPixel(1, 1), linear.getPixel(1, h));

        // The item is clicked again after switching direction so the preview is redrawn with it.
        editor.findViewById(R.id.iv_gradientV).performClick();
        editor.backgroundGrid.performItemClick(null, 0, 0);
        Bitmap vertical = TestSupport.draw(editor.gradientPreview);
        assertEquals(vertical.getPixel(1, 1), vertical.getPixel(w, 1));
        assertNotEquals(vertical.getPixel(1, 1), vertical.getPixel(1, h));

        // Radial: the centre and the four corners, alike among themselves, differ.
        editor.gradientTypeSpinner.getListView().performItemClick(null, 0, 0);
        assertEquals("Radial", editor.gradientType);
        editor.backgroundGrid.performItemClick(null, 0, 0);
        Bitmap radial = TestSupport.draw(editor.gradientPreview);
        assertEquals(radial.getPixel(1, 1), radial.getPixel(w, h));
        assertNotEquals(radial.getPixel(1, 1), radial.getPixel(w / 2, h / 2));
    }

    @Test
    public void colorPaintsTheCanvas() {
        EditorActivity editor = openBackgrounds();
        selectTab(editor, editor.backgroundTabs, 2);
        String[] colors = editor.getResources().getStringArray(R.array.Colors);
        assertEquals(colors.length, editor.backgroundGrid.getAdapter().getCount());
        // Grid positions match indices into the Colors array, so item 3 must paint colors[3] as a
        // solid ColorDrawable behind the preview.
        editor.backgroundGrid.performItemClick(null, 3, 0);
        assertEquals(Color.parseColor(colors[3]), ((ColorDrawable) editor.gradientPreview.getBackground()).getColor());
    }

    /** A 300 x 200 picture picked in the gallery comes back cropped to the canvas ratio, 4:5. */
    @Test
    public void galleryPictureIsCroppedToTheCanvasRatio() throws Exception {
        EditorActivity editor = EditorSupport.openEditor(1080, 1350, 4, 5, 2).get();
        File picture = new File(editor.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 300 x 200 PNG written to the cache folder is what the gallery hands back.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditorSupport.chooseMenu(editor, R.string.Gallery);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
        // The gallery's answer is fed back by hand as a file Uri, which makes the editor start the
        // crop step.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        // Under Robolectric the crop activity finishes with RESULT_OK on setup. Its result intent
        // is returned to the editor as the crop's answer.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // Cropping 300 x 200 to 4:5 keeps the full height of 200 and cuts the width to 200 × 4 / 5
        // = 160.
        Bitmap portrait = shown(editor.backgroundView);
        assertEquals(160, portrait.getWidth());
        assertEquals(200, portrait.getHeight());
    }
}
