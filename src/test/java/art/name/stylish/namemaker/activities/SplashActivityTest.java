/*
 * Robolectric tests run SplashActivity against a local SettingsServer whose URL is placed in the
 * activity's apiUrl field. A known package stores the ad ids, the ad type and the app list in
 * AppPrefs, then opens MainActivity after one second. A reply with no settings shows the server's
 * message as a toast and stays put. A failed request or a missing network shows a dialog whose
 * button finishes the activity. The reply arrives asynchronously, so the tests poll with
 * TestSupport.waitFor before asserting.
 */
package art.name.stylish.namemaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import art.name.stylish.namemaker.TestSupport;
import art.name.stylish.namemaker.models.AppInfo;
import art.name.stylish.namemaker.utils.AppPrefs;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import settings.SettingsServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Held in a field so that tearDown can stop whichever server the test started.
     */
    private SettingsServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // Resets Glide's shared instance so the next test starts without the state left by this
        // one.
        Glide.tearDown();
    }

    private SplashActivity startSplash(File dataFile) throws Exception {
        server = SettingsServer.start(dataFile);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // apiUrl is set on the created instance before setup() runs the lifecycle, so the request
        // goes to the local server.
        controller.get().apiUrl = server.apiUrl();
        return controller.setup().get();
    }

    @Test
    public void knownPackageStoresSettingsAndOpensHomeAfterOneSecond() throws Exception {
        SplashActivity splash = startSplash(SettingsServer.DATA_FILE);
        AppPrefs prefs = new AppPrefs(splash);
        // Polls until the app list has been saved, which marks the end of the asynchronous
        // settings request.
        assertTrue(TestSupport.waitFor(() -> prefs.getSavedItems() != null));

        assertEquals("made-up-admob-interstitial-id", prefs.getAdmobInterstitialId());
        assertEquals("made-up-fb-banner-id", prefs.getFbBannerId());
        assertEquals("1", prefs.getDisplayAdType());
        List<AppInfo> apps = prefs.getSavedItems();
        assertEquals(3, apps.size());
        assertEquals("Sticker Pack", apps.get(1).getAppName());
        // Logo paths come back resolved against the server's base URL.
        assertTrue(apps.get(1).getAppLogo().startsWith(server.baseUrl()));

        assertNull(shadowOf(splash).getNextStartedActivity());
        // Nothing starts before one second has passed; idleFor advances the looper clock so the
        // delayed start of MainActivity runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building MainActivity from that intent checks that its rec_apps strip is filled from the
        // saved app list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        RecyclerView strip = main.findViewById(art.name.stylish.namemaker.R.id.rec_apps);
        assertEquals(3, strip.getAdapter().getItemCount());
        TextView name = strip.findViewHolderForAdapterPosition(0).itemView.findViewById(art.name.stylish.namemaker.R.id.txt_appname);
        assertEquals("Photo Frames", name.getText().toString());
    }

    @Test
    public void unknownPackageShowsTheServersMessageAndStays() throws Exception {
        File emptyData = File.createTempFile("settings", ".json");
        // A data file of "{}" holds no entry for the package, so the server replies with its
        // no-settings message.
        Files.write(emptyData.toPath(), "{}".getBytes());
        SplashActivity splash = startSplash(emptyData);

        assertTrue(TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("No settings for art.name.stylish.namemaker", ShadowToast.getTextOfLatestToast());
        // Idling two seconds, past the one-second delay, shows that no delayed start was
        // scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertNull(new AppPrefs(splash).getSavedItems());
        assertEquals("", new AppPrefs(splash).getAdmobBannerId());
    }

    @Test
    public void aFailedRequestOrNoNetworkShowsDialogWhoseButtonClosesTheApp() throws Exception {
        server = SettingsServer.start(SettingsServer.DATA_FILE);
        ActivityController<SplashActivity> failing = Robolectric.buildActivity(SplashActivity.class);
        // This path is not served, so the request fails and the error dialog appears.
        failing.get().apiUrl = server.baseUrl() + "api/missing.php";
        failing.setup();
        assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null));
        assertNull(shadowOf(failing.get()).getNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the second splash shows the dialog without making a request.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's effect runs through the main looper, so the looper is idled before checking
        // that the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
