/*
 * Runs a five-star rating prompt that back presses and outside touches cannot dismiss, and records
 * the outcome in the private RateApp preferences. Tapping a star lights it and every star to its
 * left and sets ratingChoice: four or five stars choose 1 and show a rate label, one to three
 * choose 2 and show a feedback label. Tapping the label, or calling onPositiveClicked, then acts
 * on that choice. Choice 1 marks the prompt Done and opens the store listing. Choice 2 moves
 * additionalTime six days ahead and opens an email chooser. onNegativeClicked counts the refusal
 * under NO and moves additionalTime three days ahead.
 */
package art.name.stylish.namemaker.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import art.name.stylish.namemaker.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RateActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView star1, star2, star3, star4, star5;
    /**
     * Starts at 0 and becomes 1 for four or five stars and 2 for one to three. The label handler
     * and onPositiveClicked branch on it, and while it is still 0 they only finish.
     */
    int ratingChoice = 0;
    TextView positiveText;
    /**
     * An editor on the same RateApp file as prefs. Each path that writes calls commit itself.
     */
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    String tag = "RateActivity";

    /**
     * The label starts visible, so a tap on it before any star finishes with ratingChoice 0 and
     * writes nothing.
     */
    private void bindViews() {
        positiveText = findViewById(R.id.tv_positive);
        positiveText.setVisibility(View.VISIBLE);
        star1 = findViewById(R.id.star_1);
        star2 = findViewById(R.id.star_2);
        star3 = findViewById(R.id.star_3);
        star4 = findViewById(R.id.star_4);
        star5 = findViewById(R.id.star_5);

        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
        positiveText.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // back is ignored while the rating dialog is shown
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Every star case redraws all five icons so the lit run ends at the tapped star. For
            // example, star 3 lights stars 1 to 3 and dims 4 and 5, which also holds when a lower
            // star is tapped after a higher one.
            case R.id.star_1:
                star1.setImageResource(R.drawable.rate_star_enable);
                star2.setImageResource(R.drawable.rate_star_disable);
                star3.setImageResource(R.drawable.rate_star_disable);
                star4.setImageResource(R.drawable.rate_star_disable);
                star5.setImageResource(R.drawable.rate_star_disable);
                positiveText.setText(getString(R.string.FeedBack));
                ratingChoice = 2;
                positiveText.setVisibility(View.VISIBLE);
                break;
            case R.id.star_2:
                star1.setImageResource(R.drawable.rate_star_enable);
                star2.setImageResource(R.drawable.rate_star_enable);
                star3.setImageResource(R.drawable.rate_star_disable);
                star4.setImageResource(R.drawable.rate_star_disable);
                star5.setImageResource(R.drawable.rate_star_disable);
                positiveText.setText(getString(R.string.FeedBack));
                ratingChoice = 2;
                positiveText.setVisibility(View.VISIBLE);
                break;
            case R.id.star_3:
                star1.setImageResource(R.drawable.rate_star_enable);
                star2.setImageResource(R.drawable.rate_star_enable);
                star3.setImageResource(R.drawable.rate_star_enable);
                star4.setImageResource(R.drawable.rate_star_disable);
                star5.setImageResource(R.drawable.rate_star_disable);
                positiveText.setText(getString(R.string.FeedBack));
                ratingChoice = 2;
                positiveText.setVisibility(View.VISIBLE);
                break;
            case R.id.star_4:
                star1.setImageResource(R.drawable.rate_star_enable);
                star2.setImageResource(R.drawable.rate_star_enable);
                star3.setImageResource(R.drawable.rate_star_enable);
                star4.setImageResource(R.drawable.rate_star_enable);
                star5.setImageResource(R.drawable.rate_star_disable);
                // Four or more stars switch the label to the rate text and set choice 1, which a
                // label tap turns into a store visit.
                positiveText.setText(getString(R.string.Yes_rate));
                ratingChoice = 1;
                positiveText.setVisibility(View.VISIBLE);
                break;
            case R.id.star_5:
                star1.setImageResource(R.drawable.rate_star_enable);
                star2.setImageResource(R.drawable.rate_star_enable);
                star3.setImageResource(R.drawable.rate_star_enable);
                star4.setImageResource(R.drawable.rate_star_enable);
                star5.setImageResource(R.drawable.rate_star_enable);
                positiveText.setText(getString(R.string.Yes_rate));
                ratingChoice = 1;
                positiveText.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_positive:
                if (ratingChoice == 1) {
                    // Done is stored before the store opens. commit writes synchronously, so the
                    // flag is saved before the activity starts.
                    prefsEditor.putBoolean("Done", true);
                    prefsEditor.commit();
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(rateIntent);
                } else if (ratingChoice == 2) {
                    /*show this dialog again after another 6 days when clicked feedBack*/
                    String datePattern = "dd-MMM-yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
                    Calendar calendar = Calendar.getInstance();
                    // Moves the current date six days ahead. The result is stored as text in the
                    // dd-MMM-yyyy pattern with the default locale's month names, so any comparison
                    // must parse it with that same pattern.
                    calendar.add(Calendar.DAY_OF_WEEK,6);
                    String updatedTime = sdf.format(calendar.getTime());
                    prefsEditor.putString("additionalTime",updatedTime);
                    prefsEditor.commit();

                    // The feedback mail gets an empty body and a subject built from the app name,
                    // and the chooser lets the user pick a mail app.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/html");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + getString(R.string.app_name));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    Intent emailsIntent = Intent.createChooser(emailIntent, "Send Feedback");
                    startActivity(emailsIntent);
                }

                // Runs right after startActivity, so the prompt closes while the store page or
                // mail chooser opens. With ratingChoice 0 this is the only step.
                finish();
                positiveText.setVisibility(View.VISIBLE);
                break;
            default:
                positiveText.setVisibility(View.VISIBLE);
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        // Together with the empty onBackPressed, this makes the screen close only through the
        // handlers that call finish.
        setFinishOnTouchOutside(false);
        bindViews();
        // prefs and the editor open the same private file, and prefs is read only by
        // onNegativeClicked.
        prefs = getSharedPreferences("RateApp", MODE_PRIVATE);
        prefsEditor = getSharedPreferences("RateApp", MODE_PRIVATE).edit();
    }


    /**
     * Public with a single View parameter, the shape an XML onClick attribute needs. It adds one
     * to the NO count, starting from 0 when the key is absent, so a third refusal stores 3. It
     * also sets additionalTime three days ahead, and the one commit writes both values.
     */
    public void onNegativeClicked(View view) {
        int clickedNoTime = prefs.getInt("NO", 0);
        prefsEditor.putInt("NO", clickedNoTime + 1);

        //show it again after 3 days
        String datePattern = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_WEEK,3);
        String updatedTime = sdf.format(calendar.getTime());
        prefsEditor.putString("additionalTime",updatedTime);
        prefsEditor.commit();

        finish();
    }

    /**
     * Follows the same branches as the label tap in onClick but takes a View, so it can serve as a
     * click handler; with ratingChoice still 0 it only finishes.
     */
    public void onPositiveClicked(View view) {
        if (ratingChoice == 1) {
            prefsEditor.putBoolean("Done", true);
            prefsEditor.commit();
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(rateIntent);
        } else if (ratingChoice == 2) {
            /*show this dialog again after another 6 days when clicked feedBack*/
            String datePattern = "dd-MMM-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_WEEK,6);
            String updatedTime = sdf.format(calendar.getTime());
            prefsEditor.putString("additionalTime",updatedTime);
            prefsEditor.commit();

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/html");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + getString(R.string.app_name));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            Intent emailsIntent = Intent.createChooser(emailIntent, "Send Feedback");
            startActivity(emailsIntent);
        }

        finish();
    }
}
