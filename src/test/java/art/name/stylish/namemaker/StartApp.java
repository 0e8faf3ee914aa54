/*
 * Starts the app as a phone would, under native graphics. The settings server is started, the
 * manifest's launcher activity is built, its private apiUrl field is pointed at the server before
 * creation, and the main looper is run until that activity starts another. The second activity is
 * then created from the started intent and given time to settle. Each screen reached is drawn to a
 * PNG named after its class, and the server and Glide are shut down at the end.
 */
package art.name.stylish.namemaker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import settings.SettingsServer;

/**
 * The app's start (see README): the settings stand-in, then the manifest's launcher activity with
 * its apiUrl pointed at it, run until Home is shown; a screenshot of each screen reached goes to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SettingsServer server = SettingsServer.start(SettingsServer.DATA_FILE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Built but not yet created, so the field set below is already in place when onCreate
        // runs.
        ActivityController<? extends Activity> splash =
                Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        Field apiUrl = splash.get().getClass().getDeclaredField("apiUrl");
        apiUrl.setAccessible(true);
        apiUrl.set(splash.get(), server.apiUrl());
        splash.setup();
        shot(splash.get());

        Intent next = null;
        // Up to 100 rounds. Each sleeps 50 ms of real time for work on other threads and advances
        // the looper clock by 100 ms, so the wait gives up after about 5 s real and 10 s looper
        // time.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        assertTrue("Home did not open", next != null);
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Twenty short idle rounds, about 1 s, let Home's posted work run before its screenshot.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shot(home);
        server.stop();
        Glide.tearDown();
    }

    private static void shot(Activity activity) throws Exception {
        File file = TestSupport.screenshot(activity.getWindow().getDecorView(),
                new File("target/screens/" + activity.getClass().getSimpleName() + ".png"));
        System.out.println("Screen reached: " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
