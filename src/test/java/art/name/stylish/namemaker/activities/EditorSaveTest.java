/*
 * Covers the editor's Save, Erase, Cancel and Back actions. Each test installs a fresh media store
 * provider and sets ad type 1 with its ad ids. tearDown releases Glide and the text style's
 * preview file so neither carries into the next test. The main path saves a PNG into the Pictures
 * folder, records it in the media store, opens the preview and shares from there. The refusal test
 * breaks several conditions of Save in turn.
 */
package art.name.stylish.namemaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import art.name.stylish.namemaker.PhoneMediaStore;
import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.TestSupport;
import art.name.stylish.namemaker.text.TextStyle;
import art.name.stylish.namemaker.utils.AppPrefs;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorSaveTest {

    /**
     * The folder Save writes into. Tests list it to count saved pictures, and replace it with a
     * file to make writing fail.
     */
    private static File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Name Art Maker");
    }

    private PhoneMediaStore mediaStore;

    @Before
    public void setUp() {
        // Registers a new provider for the media authority, so inserts made by Save land in
        // mediaStore.rows.
        mediaStore = PhoneMediaStore.install();
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.setDisplayAdType("1");
        prefs.setAdmobInterstitialId("made-up-interstitial");
        prefs.setAdmobBannerId("made-up-banner");
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        // The text style is a shared instance; clearing its preview file keeps one test's state
        // out of the next.
        TextStyle.getInstance().setPreviewFile(null);
    }

    private static File[] saved() {
        File[] files = folder().listFiles();
        // listFiles gives null when the folder does not exist, as before any save. Returning an
        // empty array keeps the counts simple.
        return files == null ? new File[0] : files;
    }

    private static void settle() {
        // Advances the main looper 100 ms so posted work, such as tab changes and sticker
        // placement, has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A canvas with a sticker on it, its remove and zoom icons showing. */
    private static EditorActivity canvasWithSticker(int width, int height) {
        EditorActivity editor = EditorSupport.openEditor(width, height, 1, 1, 0).get();
        EditorSupport.chooseMenu(editor, R.string.Stickers);
        // Sticker tab 3, first item: one sticker on the canvas, enough for Save and Erase to have
        // something to act on.
        editor.stickerTabs.getTabAt(3).select();
        settle();
        editor.stickerGrid.performItemClick(null, 0, 0);
        settle();
        return editor;
    }

    /** How many pixels are darker than mid-grey: the name's ink. */
    private static int ink(Bitmap bitmap) {
        // On a white canvas, pixels with a red channel under 128 measure how much of the name was
        // drawn.
        return TestSupport.count(bitmap, pixel -> Color.red(pixel) < 128);
    }

    @Test
    public void aNameIsSavedAtTheAskedSizeWithoutIconsThenPreviewedAndShared() throws Exception {
        ActivityController<EditorActivity> controller = EditorSupport.openEditor(1080, 1350, 4, 5, 2);
        EditorActivity editor = controller.get();
        EditorSupport.addText(controller, "Asha", 0);
        settle();
        // On screen the canvas shows pure red pixels. The saved picture must contain none of them,
        // and no pure blue ones either.
        Bitmap onScreen = TestSupport.draw(editor.canvasLayout);
        assertTrue(TestSupport.count(onScreen, Color.RED) > 0);

        editor.findViewById(R.id.tvBarSave).performClick();
        File[] files = saved();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("Image-\\d{8}_\\d{6}\\.png"));
        Bitmap picture = BitmapFactory.decodeFile(files[0].getAbsolutePath());
        assertEquals(1080, picture.getWidth());
        assertEquals(1350, picture.getHeight());
        assertEquals(0, TestSupport.count(picture, Color.RED));
        assertEquals(0, TestSupport.count(picture, Color.BLUE));
        assertEquals(Color.WHITE, picture.getPixel(0, 0));
        int ink = ink(picture);
        assertTrue(ink > 0);

        // The media store row keeps the _data path that Save gave, so it must equal the file on
        // disk.
        assertEquals(files[0].getAbsolutePath(), mediaStore.rows.get(0).getAsString("_data"));
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(editor.isFinishing());

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
        preview.findViewById(R.id.fbshare).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=art.name.stylish.namemaker"));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap shared;
        try (InputStream in = preview.getContentResolver().openInputStream(stream)) {
            shared = BitmapFactory.decodeStream(in);
        }
        assertEquals(1080, shared.getWidth());
        assertEquals(1350, shared.getHeight());
        // These checks are looser than for the saved PNG: a near-white corner, and an ink count
        // within 5 percent. For example, 2000 ink pixels may come back as anything from 1900 to
        // 2100, so small pixel differences in the shared copy still pass.
        assertTrue(Color.red(shared.getPixel(0, 0)) > 240);
        assertEquals(ink, ink(shared), ink / 20);
    }

    @Test
    public void saveRefusesAnEmptyCanvasAFailedWriteOfflineOrAnotherAdType() throws Exception {
        EditorActivity editor = EditorSupport.openEditor(600, 300, 2, 1, 0).get();
        editor.findViewById(R.id.tvBarSave).performClick();
        assertEquals("Add Some Name or Stickers", ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved().length);

        // A file that stands where the folder belongs: nothing can be written.
        folder().getParentFile().mkdirs();
        assertTrue(folder().createNewFile());
        // The fresh editor has a sticker, so Save gets past the empty-canvas check and fails at
        // the write.
        editor = canvasWithSticker(600, 300);
        editor.findViewById(R.id.tvBarSave).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertTrue(mediaStore.rows.isEmpty());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        // Removing the blocking file lets later saves create the folder.
        folder().delete();

        // With ad type 2, Save shows no toast, writes no file and leaves the editor open. The
        // preference still holds for the offline check below.
        new AppPrefs(editor).setDisplayAdType("2");
        editor = canvasWithSticker(600, 300);
        // Clears earlier toasts, so a null latest toast shows that this click produced none.
        ShadowToast.reset();
        editor.findViewById(R.id.tvBarSave).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved().length);
        assertFalse(editor.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        editor.findViewById(R.id.tvBarSave).performClick();
        assertEquals("Network is not available..!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved().length);
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void eraseAsksThenClearsTheCanvas() {
        EditorActivity editor = canvasWithSticker(1080, 1080);
        EditorSupport.chooseMenu(editor, R.string.Backgrounds);
        // Item 1 gives a real background, since item 0 clears it.
        editor.backgroundGrid.performItemClick(null, 1, 0);
        EditorSupport.chooseMenu(editor, R.string.Paint);
        TestSupport.swipe(editor.drawingView, 20, 60, 250, 60, 250, 60);

        editor.findViewById(R.id.tvBarErase).performClick();
        EditorSupport.answer(DialogInterface.BUTTON_NEGATIVE);
        // Answering no leaves everything in place; the sticker's overlay is still visible.
        assertEquals(View.VISIBLE, editor.overlayViews.get(0).getVisibility());

        editor.findViewById(R.id.tvBarErase).performClick();
        EditorSupport.answer(DialogInterface.BUTTON_POSITIVE);
        // Yes hides the sticker's overlay, drops the background drawable and wipes the paint
        // layer.
        assertEquals(View.INVISIBLE, editor.overlayViews.get(0).getVisibility());
        assertNull(editor.backgroundView.getDrawable());
        assertTrue(TestSupport.blank(editor.drawingView));
    }

    @Test
    public void cancelAndBackAskBeforeLeaving() {
        EditorActivity editor = EditorSupport.openEditor(1080, 1080, 1, 1, 0).get();
        EditorSupport.chooseMenu(editor, R.string.Backgrounds);
        // Back first closes the open panel.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.widgetsLayout.getVisibility());
        // Clears the dialog record, so the dialog answered next is one opened by the following
        // Back.
        ShadowDialog.reset();
        assertNull(ShadowDialog.getLatestDialog());

        editor.onBackPressed();
        EditorSupport.answer(DialogInterface.BUTTON_NEGATIVE);
        // No to the leave prompt keeps the editor open. The Cancel button's prompt, answered yes,
        // finishes it.
        assertFalse(editor.isFinishing());

        editor.findViewById(R.id.tvBarCancel).performClick();
        EditorSupport.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
    }
}
