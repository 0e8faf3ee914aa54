/*
 * Runs the app's home screen: it wires the edit, my-work and menu buttons, shows a horizontal list
 * of saved promoted apps, and may open the rating screen. It also starts either Facebook or AdMob
 * ads depending on the display ad type ("0" or "1") read from AppPrefs. A native ad is loaded into
 * nativeAdContainer and an interstitial is prepared in onCreate. When the user presses back, the
 * interstitial is shown if ready; both the dismiss listener and every fallback path end in
 * openMoreApps, which starts ActivityMoreApps and finishes this screen.
 */
package art.name.stylish.namemaker.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.adapters.MoreAppsAdapter;
import art.name.stylish.namemaker.models.AppInfo;
import art.name.stylish.namemaker.text.TextStyle;
import art.name.stylish.namemaker.utils.AppPrefs;
import art.name.stylish.namemaker.utils.LoadingDialog;
import art.name.stylish.namemaker.utils.NetworkChecker;
import art.name.stylish.namemaker.utils.RecyclerItemClickListener;
import art.name.stylish.namemaker.utils.ViewUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Ad settings (ad type and unit ids) and the saved app list; created in onCreate and read by
     * every ad method.
     */
    AppPrefs adConfig;
    NetworkChecker networkChecker;
    ViewUtils viewUtils;
    ImageView editButton, myWorkButton;

    private FrameLayout nativeAdContainer;
    /**
     * Stays null unless onCreate ran online with AdMob type "1" and a non-empty interstitial id;
     * every load and show method checks for null.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Stays null unless onCreate ran online with Facebook type "0" and a non-empty interstitial
     * id.
     */
    private InterstitialAd fbInterstitial;
    private Context context;
    private ImageView optionMenuButton;
    private String lastValue = "";


    /**
     * Renders a loaded Facebook native ad into nativeAdContainer; called only from the listener in
     * loadFbNativeAd once that same ad has loaded.
     */
    private void populateFacebookAd(NativeAd nativeAd) {
        // Detaches the ad from any earlier view so it can be registered with the freshly inflated
        // layout below.
        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        NativeAdLayout adView = (NativeAdLayout) inflater.inflate(R.layout.fbnativeads, null);
        nativeAdContainer.removeAllViews();
        nativeAdContainer.addView(adView);
        // Works through the activity only because the inflated layout was attached to the
        // container just above; before that it is not in the window's view tree.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(MainActivity.this, nativeAd, adView);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        AdIconView nativeAdIconView = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button react to clicks; body and social text are
        // left out.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIconView,
                clickableViews);
    }


    private LoadingDialog loadingDialog;
    private RecyclerView appsRecyclerView;
    private List<AppInfo> appList = new ArrayList<>();

    /**
     * Connects the two main buttons to onClick, which routes them by view id.
     */
    private void bindViews() {

        editButton = findViewById(R.id.img_edit);
        myWorkButton = findViewById(R.id.img_mywork);

        editButton.setOnClickListener(this);
        myWorkButton.setOnClickListener(this);
    }

    // Shows the rate screen once the stored "additionalTime" date has been reached.
    private void checkRateApp() {

        // The "RateApp" preferences hold the rate flags ("Done", "NO"), the stored random set and
        // the date on which the rate screen becomes due.
        SharedPreferences sharedPreferences = getSharedPreferences("RateApp", MODE_PRIVATE);
        SharedPreferences.Editor editor = getSharedPreferences("RateApp", MODE_PRIVATE).edit();

        boolean done = sharedPreferences.getBoolean("Done", false);
        int noCount = sharedPreferences.getInt("NO", 0);

        Calendar cal = Calendar.getInstance();
        // The day-level pattern drops the time of day, so parsing today's formatted date below
        // gives midnight and a same-day comparison yields equal.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String date = dateFormat.format(cal.getTime());

        boolean isFirstTime = sharedPreferences.getBoolean("firstTime", true);

        Set<String> list = sharedPreferences.getStringSet("randomNumbers", new LinkedHashSet<String>());

        // On the first run the set is rebuilt, and also if more than five values are stored.
        if (isFirstTime || list.size() > 5) {
            list = new LinkedHashSet<String>();
            Random random = new Random();
            // Loops until five distinct values exist; nextInt(11) + 10 gives 10 to 20 inclusive,
            // and the set discards repeats, so more than five draws may be needed.
            while (list.size() <= 4) {
                int num = random.nextInt((20 - 10) + 1) + 10;
                list.add(String.valueOf(num));
            }

            editor.putStringSet("randomNumbers", list);
            editor.putBoolean("firstTime", false);

            Calendar c = Calendar.getInstance();
            // Adds one day to now, so the rate screen is due from the day after the first run.
            c.add(Calendar.DAY_OF_WEEK, 1);

            editor.putString("additionalTime", dateFormat.format(c.getTime()));
            // commit writes synchronously, so the set read back on the next line is the one just
            // stored.
            editor.commit();
            list = sharedPreferences.getStringSet("randomNumbers", null);
        }

        // Copied into a list for TextStyle; when the stored set is missing, an empty list is
        // passed.
        ArrayList<String> newList = new ArrayList<String>();
        if (list != null) {
            newList.addAll(list);
        }
        TextStyle.getInstance().setFontFallbacks(newList);

        String sTime = sharedPreferences.getString("additionalTime", null);

        Date date1 = null, date2 = null;

        if (sTime != null) {
            try {

                date1 = dateFormat.parse(date);
                date2 = dateFormat.parse(sTime);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Opens RateActivity only if not marked done, the "NO" count is at most 4, and today is on
        // or after the stored date; for example, one day after the first run, date1 equals date2
        // and the screen opens.
        if (!done && noCount <= 4 && date2 != null && (date1.equals(date2) || date1.after(date2))) {
            startActivity(new Intent(MainActivity.this, RateActivity.class));


        }
    }

    /**
     * Chooses the interstitial loader by ad type; offline, or with any other type, nothing loads.
     */
    private void loadAds() {
        if (networkChecker.isNetworkAvailable()) {
            if (adConfig.getDisplayAdType().equals("1")) {
                loadAdMobInterstitial();
            } else if (adConfig.getDisplayAdType().equals("0")) {
                loadFbInterstitial();
            }
        }
    }

    private void loadAdMobInterstitial() {
        if (networkChecker.isNetworkAvailable() && !adConfig.getAdmobInterstitialId().equalsIgnoreCase("") && adMobInterstitial != null) {
            try {
                // Skips the request while one is in flight or an ad is already loaded, so repeated
                // calls do not start duplicate loads.
                if (!adMobInterstitial.isLoading()) {
                    if (!adMobInterstitial.isLoaded()) {
                        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                        adMobInterstitial.loadAd(adRequest);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private void loadFbInterstitial() {
        if (networkChecker.isNetworkAvailable() && !adConfig.getFbInterstitialId().equalsIgnoreCase("") && fbInterstitial != null) {
            if (!fbInterstitial.isAdLoaded()) {
                fbInterstitial.loadAd();
            }
        }
    }

    /**
     * Falls back to openMoreApps when no AdMob ad is ready, so back always leaves the screen;
     * after a shown ad, onAdClosed does the same.
     */
    private void showAdMobInterstitial() {
        if (!adConfig.getAdmobInterstitialId().equalsIgnoreCase("") && adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        } else {
            openMoreApps();
        }
    }

    private void showFbInterstitial() {
        // A loaded Facebook ad can be invalidated, so that is checked before show; otherwise the
        // screen goes straight to More Apps.
        if (!adConfig.getFbInterstitialId().equalsIgnoreCase("") && fbInterstitial != null && fbInterstitial.isAdLoaded() && !fbInterstitial.isAdInvalidated()) {
            fbInterstitial.show();
        } else {
            openMoreApps();
        }
    }

    /**
     * Requests an AdMob native content ad; the loaded listener inflates nativeads and puts it in
     * the same container the Facebook path uses.
     */
    private void loadAdMobNativeAd() {
        if (!adConfig.getAdmobNativeId().equals("")) {
            com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(this, adConfig.getAdmobNativeId());

            builder.forContentAd(new com.google.android.gms.ads.formats.NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(com.google.android.gms.ads.formats.NativeContentAd contentAd) {
                    NativeContentAdView adView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.nativeads, null);
                    populateContentAd(contentAd, adView);
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.addView(adView);
                }
            });

            builder.withNativeAdOptions(new com.google.android.gms.ads.formats.NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().build()).build());

            com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            };

            com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(adListener).build();

            adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        }
    }

    /**
     * Creates and loads a Facebook native ad; errors, clicks and impressions are ignored.
     */
    private void loadFbNativeAd() {
        if (!adConfig.getFbNativeId().equalsIgnoreCase("")) {
            NativeAd nativeAd = new NativeAd(this, adConfig.getFbNativeId());
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores callbacks for any ad other than the one created here.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    populateFacebookAd(nativeAd);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            nativeAd.loadAd();
        }
    }

    /**
     * Binds an AdMob content ad to its view: each child view is registered with the ad view first,
     * then filled with text and images.
     */
    public void populateContentAd(com.google.android.gms.ads.formats.NativeContentAd nativeContentAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText("Open");
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();

        // Images are optional; with an empty list the image view keeps whatever the layout gives
        // it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }


        com.google.android.gms.ads.formats.NativeAd.Image logo = nativeContentAd.getLogo();

        if (logo == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logo.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Called last, after all asset views are set, so the ad view knows every registered child.
        adView.setNativeAd(nativeContentAd);
    }


    /**
     * Below Android M permissions are granted at install, so it returns true at once; otherwise it
     * asks for write and then read storage (both with request code 1) and returns false without
     * waiting for the answer.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            return false;
        }
    }

    public void openMoreApps() {
        Intent intent = new Intent(MainActivity.this, ActivityMoreApps.class);
        startActivity(intent);
        // Finishing here means back from More Apps does not return to this screen.
        finish();
    }

    public void setupAppsList() {
        // Two rows that scroll sideways; "main" tells the adapter which screen it is in.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        appsRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        MoreAppsAdapter adapter = new MoreAppsAdapter(context, appList, "main");
        appsRecyclerView.setAdapter(adapter);
    }

    /**
     * While connected with a display ad type other than "0" or "1", back opens More Apps at once.
     */
    @Override
    public void onBackPressed() {
        // Offline, back goes straight to More Apps without any ad.
        if (networkChecker.isNetworkAvailable()) {
            if (adConfig.getDisplayAdType().equals("0")) {
                showFbInterstitial();
            } else if (adConfig.getDisplayAdType().equals("1")) {
                showAdMobInterstitial();
            } else {
                openMoreApps();
            }
        } else {
            openMoreApps();
        }
    }

    @Override
    public void onClick(View v) {
        Intent i;
        // Routes the edit button, the my-work button and the option-menu button; other ids are
        // ignored.
        switch (v.getId()) {

            case R.id.img_edit:
                i = new Intent(MainActivity.this, SizeOptionsActivity.class);
                startActivity(i);
                break;
            case R.id.img_mywork:
                i = new Intent(MainActivity.this, MyWorkActivity.class);
                startActivity(i);
                break;

            case R.id.option_menu:
                showPopup(v);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The helpers are created before any ad code below reads adConfig or networkChecker.
        this.viewUtils = new ViewUtils(getApplicationContext());
        this.context = this;
        adConfig = new AppPrefs(this);
        networkChecker = new NetworkChecker(this);
        this.loadingDialog = new LoadingDialog(this);

        // These views are looked up before ads load, because the native ad callbacks add views to
        // nativeAdContainer.
        this.appsRecyclerView = findViewById(R.id.rec_apps);
        this.nativeAdContainer = findViewById(R.id.nativelayout);

        this.optionMenuButton = findViewById(R.id.option_menu);
        optionMenuButton.setOnClickListener(this);

        // The matching ads SDK is initialized only for type "0" (Facebook) or "1" (AdMob with a
        // non-empty app id).
        if (adConfig.getDisplayAdType().equalsIgnoreCase("0")) {
            AudienceNetworkAds.initialize(context);
        } else if (adConfig.getDisplayAdType().equalsIgnoreCase("1")) {
            if (!adConfig.getAdmobAppId().equalsIgnoreCase("")) {
                MobileAds.initialize(context, adConfig.getAdmobAppId());
            }
        }

        checkStoragePermission();
        bindViews();
        checkRateApp();

        // Replaces the empty initial list; the item click listener below reads this same field, so
        // positions match the adapter built in setupAppsList.
        appList = adConfig.getSavedItems();

        // With no saved apps the adapter is never set and the list stays empty.
        if (appList.size() != 0) {
            setupAppsList();
        }

        if (networkChecker.isNetworkAvailable()) {
            if (adConfig.getDisplayAdType().equalsIgnoreCase("0")) {
                loadFbNativeAd();

                if (!adConfig.getFbInterstitialId().equalsIgnoreCase("")) {
                    // The interstitial object is created before loadAds, because the load methods
                    // do nothing while it is null.
                    fbInterstitial = new InterstitialAd(context, adConfig.getFbInterstitialId());
                    fbInterstitial.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // After the user closes the ad, the screen moves on to More Apps just
                            // as back would.
                            openMoreApps();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                    // Called only when an interstitial id exists; with an empty id no interstitial
                    // is created or loaded.
                    loadAds();
                }
            } else if (adConfig.getDisplayAdType().equalsIgnoreCase("1")) {
                loadAdMobNativeAd();

                if (!adConfig.getAdmobInterstitialId().equalsIgnoreCase("")) {
                    // Same order as the Facebook branch: create, set unit id and listener, then
                    // load.
                    adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
                    adMobInterstitial.setAdUnitId(adConfig.getAdmobInterstitialId());
                    adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            openMoreApps();
                        }
                    });
                    loadAds();
                }
            }
        }

        appsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tries the app's stored link first; if no app handles it, the fallback opens the
                // store URL from resources plus the app's package name.
                String link = appList.get(position).getAppLink();
                try {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(appIntent);
                } catch (ActivityNotFoundException e) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.app_url_link) + appList.get(position).getPackageName()));
                    startActivity(webIntent);
                }
           }

        }));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no menu items; the menu is shown instead as a popup from the option_menu button.
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {
            // Opens the store page for this app, built from the app_url_link resource and the
            // current package name.
            case R.id.action_rate_us:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getResources().getString(R.string.app_url_link) + getPackageName()));
                startActivity(intent);
                break;

            case R.id.action_share:
                intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.share_text) + "\n" + getResources().getString(R.string.app_url_link) + getPackageName());
                startActivity(Intent.createChooser(intent, "Choose One"));
                break;
        }
        // Returns false for every item, including the two it handled.
        return false;
    }

    /**
     * Builds the popup on the clicked view and sets this activity as the item listener before
     * inflating main_menu.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(MainActivity.this, v);
        MenuInflater inflater = popup.getMenuInflater();
        popup.setOnMenuItemClickListener(this);
        inflater.inflate(R.menu.main_menu, popup.getMenu());
        popup.show();
    }


}
