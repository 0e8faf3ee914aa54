/*
 * Checks the more-apps screen from saved data to a tap. Three apps are saved through AppPrefs
 * before the activity is built, so it lists them when created, and a tap on a row must start a
 * view intent for that app's link.
 */
package art.name.stylish.namemaker.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import art.name.stylish.namemaker.R;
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

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ActivityMoreAppsTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void listsTheSavedAppsAndATapOpensTheLink() {
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (String name : new String[]{"Frames", "Quotes", "Cards"}) {
            AppInfo app = new AppInfo();
            app.setAppName(name);
            app.setAppLink("https://apps.example/" + name);
            // The logo is a file in the app's own assets, so loading it needs no network.
            app.setAppLogo("file:///android_asset/Shapes/shape1.png");
            apps.add(app);
        }
        new AppPrefs(RuntimeEnvironment.getApplication()).saveItems(apps);

        ActivityMoreApps more = Robolectric.buildActivity(ActivityMoreApps.class).setup().get();
        RecyclerView list = more.findViewById(R.id.rec_apps);
        // All three rows are laid out, and row order follows the saved list, so position 2 holds
        // the third app.
        assertEquals(3, list.getChildCount());
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Cards", ((TextView) row.findViewById(R.id.txt_appname)).getText().toString());

        // The tap goes through the list's own touch handling, as a finger would, rather than
        // clicking the row directly.
        TestSupport.tap(list, row);
        Intent open = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://apps.example/Cards", open.getDataString());
    }
}
