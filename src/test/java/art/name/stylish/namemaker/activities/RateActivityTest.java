/*
 * Robolectric tests drive RateActivity through star taps, its positive and negative buttons and
 * the back key, then check the star drawables, the positive button's label, the activity it starts
 * and what it writes to the "RateApp" preferences: an "additionalTime" date for the next prompt, a
 * "Done" flag and a "NO" refusal count. Each test builds a fresh activity with setup(), so it is
 * already created, started and resumed before any tap.
 */
package art.name.stylish.namemaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import art.name.stylish.namemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {

    /**
     * Builds the expected "additionalTime" text by adding offset days to today and formatting it
     * as dd-MMM-yyyy in the default locale; for example, day(6) is the date six days ahead.
     */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("dd-MMM-yyyy").format(calendar.getTime());
    }

    private static int starResource(RateActivity rate, int id) {
        // Compares the resource id that the star's drawable was created from, not its pixels, so
        // the test can tell the enabled star from the disabled one.
        return shadowOf(((ImageView) rate.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static SharedPreferences prefs(RateActivity rate) {
        // Mode 0 is Context.MODE_PRIVATE; this reads the same file the activity writes.
        return rate.getSharedPreferences("RateApp", 0);
    }

    @Test
    public void lowRatingOffersFeedbackAndAsksAgainInSixDays() {
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        // A two-star rating lights stars 1 and 2, leaves star 3 dim and relabels the positive
        // button as feedback.
        rate.findViewById(R.id.star_2).performClick();
        assertEquals(R.drawable.rate_star_enable, starResource(rate, R.id.star_1));
        assertEquals(R.drawable.rate_star_enable, starResource(rate, R.id.star_2));
        assertEquals(R.drawable.rate_star_disable, starResource(rate, R.id.star_3));
        TextView positive = rate.findViewById(R.id.tv_positive);
        assertEquals(rate.getString(R.string.FeedBack), positive.getText().toString());

        positive.performClick();
        // Feedback is sent through a chooser, and the ACTION_SEND email sits inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(rate).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("feedback@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // A low rating schedules the next prompt six days out and leaves "Done" unset.
        assertEquals(day(6), prefs(rate).getString("additionalTime", null));
        assertFalse(prefs(rate).getBoolean("Done", false));
        assertTrue(rate.isFinishing());
    }

    @Test
    public void highRatingOpensTheStoreAndIsNeverAskedAgain() {
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        rate.findViewById(R.id.star_3).performClick();
        // Tapping star 3 and then star 5 shows that the last tap sets the rating.
        rate.findViewById(R.id.star_5).performClick();
        assertEquals(R.drawable.rate_star_enable, starResource(rate, R.id.star_5));
        TextView positive = rate.findViewById(R.id.tv_positive);
        assertEquals(rate.getString(R.string.Yes_rate), positive.getText().toString());

        positive.performClick();
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=art.name.stylish.namemaker", store.getDataString());
        assertTrue(prefs(rate).getBoolean("Done", false));
        assertTrue(rate.isFinishing());
    }

    @Test
    public void noCountsARefusalAndAsksAgainInThreeDays() {
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        // Seeding "NO" with 2 shows that a refusal adds one to the stored count instead of
        // resetting it.
        prefs(rate).edit().putInt("NO", 2).commit();
        rate.findViewById(R.id.tv_negative).performClick();
        assertEquals(3, prefs(rate).getInt("NO", 0));
        assertEquals(day(3), prefs(rate).getString("additionalTime", null));
        assertTrue(rate.isFinishing());
    }

    @Test
    public void backIsIgnoredAndNoStarOnlyCloses() {
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        // The activity does not finish on back, so the prompt can only be closed through its
        // buttons.
        rate.onBackPressed();
        assertFalse(rate.isFinishing());

        // With no star chosen, the positive button only finishes the activity: it starts nothing
        // and schedules nothing.
        rate.findViewById(R.id.tv_positive).performClick();
        assertNull(shadowOf(rate).getNextStartedActivity());
        assertNull(prefs(rate).getString("additionalTime", null));
        assertTrue(rate.isFinishing());
    }
}
