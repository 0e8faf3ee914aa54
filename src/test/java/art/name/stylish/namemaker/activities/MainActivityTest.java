/*
 * Checks the home screen: its buttons and popup menu, the strip of saved apps, back navigation and
 * the rate prompt schedule. setUp writes the prefs the home screen reads: ad type "1", ad ids and
 * two apps. Each test builds MainActivity and pops the intents it started. The rate test rewrites
 * the "RateApp" prefs between launches to step through when the prompt shows.
 */
package art.name.stylish.namemaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupMenu;

import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.TestSupport;
import art.name.stylish.namemaker.models.AppInfo;
import art.name.stylish.namemaker.utils.AppPrefs;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Application context, used for the prefs that each launch reads.
     */
    private Context context;

    /** Prefs as the splash leaves them: ad type "1" with ids, and two apps. */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppPrefs prefs = new AppPrefs(context);
        prefs.setDisplayAdType("1");
        prefs.setAdmobInterstitialId("made-up-interstitial");
        prefs.setAdmobNativeId("made-up-native");
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (String name : new String[]{"one", "two"}) {
            AppInfo app = new AppInfo();
            app.setAppName(name);
            app.setPackageName("com.example." + name);
            // The first app gets a market link and the second a web link, so the tap test covers
            // both.
            app.setAppLink(name.equals("one") ? "market://details?id=com.example.one" : "https://apps.example/" + name);
            // An asset of the app gives Glide a logo it can load without network.
            app.setAppLogo("file:///android_asset/Shapes/shape1.png");
            apps.add(app);
        }
        prefs.saveItems(apps);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Formats today plus offset days as dd-MMM-yyyy in the default locale, so the expected date
     * strings match the format the rate prefs hold.
     */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("dd-MMM-yyyy").format(calendar.getTime());
    }

    /**
     * Each call pops the next recorded intent, and gives null once none are left.
     */
    private Intent nextStarted(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void buttonsAndMenuStartTheirScreensAndIntents() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.img_edit).performClick();
        assertEquals(SizeOptionsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.img_mywork).performClick();
        assertEquals(MyWorkActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        main.findViewById(R.id.option_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();
        // The menu listener is called directly with the item, so the popup never needs to be
        // drawn.
        listener.onMenuItemClick(popup.getMenu().findItem(R.id.action_rate_us));
        Intent rate = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=art.name.stylish.namemaker", rate.getDataString());

        listener.onMenuItemClick(popup.getMenu().findItem(R.id.action_share));
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser, so it is read from EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=art.name.stylish.namemaker"));
    }

    @Test
    public void tappingASavedAppOpensItsLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView strip = main.findViewById(R.id.rec_apps);
        assertEquals(2, strip.getChildCount());

        // Position 1 is "two", whose web link opens directly.
        TestSupport.tap(strip, strip.findViewHolderForAdapterPosition(1).itemView);
        Intent open = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://apps.example/two", open.getDataString());

        // A link that nothing installed opens falls back to the app's store page on the web.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.one"));
        // Only the web store intent is given a resolver.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // With activity checks on, starting an unresolved intent throws, so the market link of
        // "one" fails and the web fallback is started instead.
        shadowOf(main.getApplication()).checkActivities(true);
        TestSupport.tap(strip, strip.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(web.getData(), nextStarted(main).getData());
    }

    @Test
    public void backGoesToMoreAppsAndFinishesHomeWhateverTheAdType() {
        // Back must behave the same for ad types "1" and "2".
        for (String type : new String[]{"1", "2"}) {
            new AppPrefs(context).setDisplayAdType(type);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.onBackPressed();
            assertEquals(ActivityMoreApps.class.getName(), nextStarted(main).getComponent().getClassName());
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void ratePromptOpensOnlyOnItsDueDay() {
        // Mode 0 is MODE_PRIVATE; these are the prefs the rate logic reads and writes.
        SharedPreferences rate = context.getSharedPreferences("RateApp", 0);

        // First launch stores tomorrow: no prompt.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(nextStarted(first));
        assertEquals(day(1), rate.getString("additionalTime", null));

        // Setting the due day to today makes the next launch open RateActivity.
        rate.edit().putString("additionalTime", day(0)).commit();
        MainActivity due = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(RateActivity.class.getName(), nextStarted(due).getComponent().getClassName());

        // The due day has passed, but "NO" at 5 stops the prompt.
        rate.edit().putString("additionalTime", day(-3)).putInt("NO", 5).commit();
        assertNull(nextStarted(Robolectric.buildActivity(MainActivity.class).setup().get()));

        // "NO" at 4 is allowed, but "Done" set to true stops the prompt.
        rate.edit().putInt("NO", 4).putBoolean("Done", true).commit();
        assertNull(nextStarted(Robolectric.buildActivity(MainActivity.class).setup().get()));

        // With "NO" at 4, "Done" false and a past date, the prompt shows again.
        rate.edit().putBoolean("Done", false).commit();
        assertEquals(RateActivity.class.getName(),
                nextStarted(Robolectric.buildActivity(MainActivity.class).setup().get()).getComponent().getClassName());
    }
}
