/*
 * Checks the saved-pictures grid and the preview screen opened from it or from the editor. Tests
 * write real PNGs into the public Pictures folder. The picked file and the from-My-Work flag pass
 * to the preview through the TextStyle singleton, not through intent extras. The tests check the
 * placeholder and item counts, which buttons show by origin, rate, set-as, trash, edit and back, a
 * missing file on share, and the ad layout for each ad type.
 */
package art.name.stylish.namemaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.text.TextStyle;
import art.name.stylish.namemaker.utils.AppPrefs;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorkPreviewTest {

    /**
     * The folder the grid lists and the preview deletes from.
     */
    private static File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Name Art Maker");
    }

    @After
    public void tearDown() {
        // Preview file and from-My-Work flag live on the TextStyle singleton, so both are reset
        // after each test.
        Glide.tearDown();
        TextStyle.getInstance().setFromMyWork(false);
        TextStyle.getInstance().setPreviewFile(null);
    }

    /**
     * Writes a 60×30 PNG; the width of 60 later proves the preview decoded this very file.
     */
    private static File picture(String name) throws Exception {
        folder().mkdirs();
        File file = new File(folder(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void myWorkShowsAPlaceholderWhenEmpty() {
        MyWorkActivity myWork = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        assertEquals(View.VISIBLE, myWork.findViewById(R.id.img_no_image).getVisibility());
        assertEquals(0, ((GridView) myWork.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void aSavedPictureOpensInPreviewWhereItIsRatedSetAndTrashed() throws Exception {
        picture("Image-20261216_101010.png");
        File second = picture("Image-20261216_101011.png");
        ActivityController<MyWorkActivity> controller = Robolectric.buildActivity(MyWorkActivity.class).setup();
        MyWorkActivity myWork = controller.get();
        GridView grid = myWork.findViewById(R.id.gridView);
        assertEquals(View.GONE, myWork.findViewById(R.id.img_no_image).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());

        // The grid's order is not relied on; the position holding the second file is looked up
        // instead.
        int position = grid.getAdapter().getItem(0).equals(second.getName()) ? 0 : 1;
        grid.performItemClick(null, position, 0);
        Intent open = shadowOf(myWork).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), open.getComponent().getClassName());
        // The grid click stores the file and the from-My-Work flag on TextStyle for the preview to
        // read.
        assertEquals(second, TextStyle.getInstance().getPreviewFile());
        assertTrue(TextStyle.getInstance().isFromMyWork());

        // The grid is paused and stopped while the preview is in front, so resuming it later
        // reloads the list.
        controller.pause().stop();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
        assertEquals(60, ((ImageView) preview.findViewById(R.id.image)).getDrawable().getIntrinsicWidth());
        // Opened from My Work, the preview shows trash and hides edit.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.img_trash).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.tv_edit).getVisibility());

        preview.findViewById(R.id.fbrate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=art.name.stylish.namemaker",
                shadowOf(preview).getNextStartedActivity().getDataString());

        preview.findViewById(R.id.fbsetAs).performClick();
        // Set As goes through startActivityForResult with a chooser that wraps an ATTACH_DATA
        // intent for the file.
        ShadowActivity.IntentForResult setAs = shadowOf(preview).getNextStartedActivityForResult();
        Intent attach = setAs.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.fromFile(second), attach.getData());

        // Trash deletes the file, finishes the preview and clears the from-My-Work flag.
        preview.findViewById(R.id.img_trash).performClick();
        assertFalse(second.exists());
        assertTrue(preview.isFinishing());
        assertFalse(TextStyle.getInstance().isFromMyWork());
        // Resuming the grid reloads it, leaving one picture.
        controller.restart().resume();
        assertEquals(1, grid.getAdapter().getCount());

        // The last picture goes the same way, and the placeholder shows.
        grid.performItemClick(null, 0, 0);
        controller.pause().stop();
        Robolectric.buildActivity(PreviewActivity.class, shadowOf(myWork).getNextStartedActivity()).setup().get()
                .findViewById(R.id.img_trash).performClick();
        controller.restart().resume();
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, myWork.findViewById(R.id.img_no_image).getVisibility());
    }

    @Test
    public void fromTheEditorEditDeletesThePictureAndGoesBack() throws Exception {
        File saved = picture("Image-20261216_121212.png");
        TextStyle.getInstance().setPreviewFile(saved);
        // Without the from-My-Work flag, the preview acts as if opened from the editor.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.tv_edit).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.img_trash).getVisibility());
        // Edit deletes the saved picture and finishes, back to the editor.
        preview.findViewById(R.id.tv_edit).performClick();
        assertFalse(saved.exists());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void backFromAMyWorkPreviewReturnsAndKeepsThePicture() throws Exception {
        File saved = picture("Image-20261216_131313.png");
        TextStyle.getInstance().setPreviewFile(saved);
        TextStyle.getInstance().setFromMyWork(true);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // From My Work, back only finishes and keeps the file.
        preview.findViewById(R.id.img_back).performClick();
        assertTrue(preview.isFinishing());
        assertFalse(TextStyle.getInstance().isFromMyWork());
        assertTrue(saved.exists());
    }

    @Test
    public void adsOfEitherTypeFillNothingAndBackLeaves() {
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.setAdmobBannerId("made-up-banner");
        prefs.setAdmobInterstitialId("made-up-interstitial");
        prefs.setFbBannerId("made-up-fb-banner");
        prefs.setFbInterstitialId("made-up-fb-interstitial");
        // For both ad types "0" and "1", the banner holds one child of height 0, since nothing
        // loads in the test, and back still finishes.
        for (String type : new String[]{"0", "1"}) {
            prefs.setDisplayAdType(type);
            MyWorkActivity myWork = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
            LinearLayout banner = myWork.findViewById(R.id.adslayout);
            assertEquals(1, banner.getChildCount());
            assertEquals(0, banner.getChildAt(0).getHeight());
            myWork.onBackPressed();
            // The type is the assert message, so a failure shows which ad type broke.
            assertTrue(type, myWork.isFinishing());

            PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
            assertEquals(1, ((LinearLayout) preview.findViewById(R.id.adslayout)).getChildCount());
        }
        // Ad type "2" is checked for back only.
        prefs.setDisplayAdType("2");
        MyWorkActivity myWork = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        myWork.onBackPressed();
        assertTrue(myWork.isFinishing());
    }

    @Test
    public void sharingAPictureThatIsGoneSaysSoAndStays() throws Exception {
        File saved = picture("Image-20261216_141414.png");
        TextStyle.getInstance().setPreviewFile(saved);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // The file is deleted after the preview has loaded it, so only sharing finds it missing,
        // shows a toast and starts nothing.
        saved.delete();
        preview.findViewById(R.id.fbshare).performClick();
        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preview).getNextStartedActivity());
    }
}
