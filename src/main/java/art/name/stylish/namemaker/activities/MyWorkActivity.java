/*
 * Shows the pictures saved in the public Pictures folder "Name Art Maker" as a grid, and opens
 * PreviewActivity for the one tapped through the shared TextStyle instance. The grid is rebuilt in
 * onResume, so it follows files added or removed elsewhere. Depending on the display ad type ("0"
 * Facebook, "1" AdMob), onCreate adds a banner and prepares an interstitial. On back, a ready
 * interstitial is shown; closing it, or having none, calls exitScreen to leave the screen.
 */
package art.name.stylish.namemaker.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.adapters.MyCreationsAdapter;
import art.name.stylish.namemaker.text.TextStyle;
import art.name.stylish.namemaker.utils.AppPrefs;
import art.name.stylish.namemaker.utils.LoadingDialog;
import art.name.stylish.namemaker.utils.NetworkChecker;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.util.ArrayList;

public class MyWorkActivity extends AppCompatActivity {
    private Context context;
    NetworkChecker networkChecker;
    AppPrefs adConfig;
    private LinearLayout adContainer;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private com.facebook.ads.InterstitialAd fbInterstitial;


    private MyCreationsAdapter imageAdapter;
    private GridView gridView;
    private ArrayList<String> imageNames;

    private LoadingDialog loadingDialog;

    /**
     * The toolbar arrow calls onBackPressed, so it goes through the same ad-then-exit path as the
     * hardware back key.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.my_work));
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadSavedImages() {
        // Same folder name as the path rebuilt in the click handler below; both must change
        // together.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Name Art Maker");
        // Creates the folder if needed so listing it does not fail only because it was never made.
        f.mkdirs();
        File[] files = f.listFiles();
        // listFiles() returns null when the folder cannot be read
        if (files == null) {
            files = new File[0];
        }
        // Only file names are kept; the full path is rebuilt from the folder when an item is
        // tapped.
        imageNames = new ArrayList<String>();
        Log.d("MyWorkActivity", "setGridView:MyFile " + files.length);
        if (files.length == 0) {
            findViewById(R.id.img_no_image).setVisibility(View.VISIBLE);
        } else {
            for (File savedFile : files) {
                imageNames.add(savedFile.getName());
            }
        }

        imageAdapter = new MyCreationsAdapter(this, imageNames);
        gridView = findViewById(R.id.gridView);
        gridView.setAdapter(imageAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen file and the fromMyWork flag are put on the TextStyle singleton
                // before PreviewActivity starts, since that is how the file reaches it.
                TextStyle.getInstance().setPreviewFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Name Art Maker/" + imageNames.get(position)));
                TextStyle.getInstance().setFromMyWork(true);
                startActivity(new Intent(getApplicationContext(), PreviewActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Loads the interstitial for the current ad type; offline, or with any other type, nothing is
     * requested.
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
                // Avoids a second request while one is loading or an ad is already loaded.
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
     * With no AdMob ad ready it leaves at once; a shown ad leaves through onAdClosed instead.
     */
    private void showAdMobInterstitial() {
        if (!adConfig.getAdmobInterstitialId().equalsIgnoreCase("") && adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        } else {
            exitScreen();
        }
    }

    private void showFbInterstitial() {
        // An invalidated Facebook ad is not shown; the screen exits instead.
        if (!adConfig.getFbInterstitialId().equalsIgnoreCase("") && fbInterstitial != null && fbInterstitial.isAdLoaded() && !fbInterstitial.isAdInvalidated()) {
            fbInterstitial.show();
        } else {
            exitScreen();
        }
    }

    /**
     * Builds a standard AdMob banner in code and adds it to adslayout; with an empty banner id
     * nothing is added.
     */
    public void loadAdMobBanner() {
        if (!adConfig.getAdmobBannerId().equalsIgnoreCase("")) {
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(adConfig.getAdmobBannerId());
            adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

            LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adContainer.addView(adView, adParams);
        }
    }

    public void loadFbBanner() {
        if (!adConfig.getFbBannerId().equalsIgnoreCase("")) {
            // Uses the 50-pixel-high Facebook banner; it is added to the layout before loading
            // starts.
            com.facebook.ads.AdView fbAdView = new com.facebook.ads.AdView(this, adConfig.getFbBannerId(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adContainer.addView(fbAdView);
            fbAdView.loadAd();
        }
    }

    /**
     * Calls the superclass directly, because calling this class's onBackPressed would go back into
     * the interstitial logic and could show the ad again.
     */
    public void exitScreen() {
        super.onBackPressed();
    }

    /**
     * While connected with a display ad type other than "0" or "1", back leaves at once.
     */
    @Override
    public void onBackPressed() {
        if (networkChecker.isNetworkAvailable()) {
            if (adConfig.getDisplayAdType().equals("0")) {
                showFbInterstitial();
            } else if (adConfig.getDisplayAdType().equals("1")) {
                showAdMobInterstitial();
            } else {
                exitScreen();
            }
        } else {
            exitScreen();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and fullscreen flag are set before setContentView, as
        // requestWindowFeature must come before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_work);

        context = this;
        networkChecker = new NetworkChecker(this);
        adConfig = new AppPrefs(this);
        loadingDialog = new LoadingDialog(this);

        adContainer = findViewById(R.id.adslayout);

        setupToolbar();
        // The grid is filled here and again in onResume, which Android calls right after onCreate.
        loadSavedImages();

        if (networkChecker.isNetworkAvailable()) {
            if (adConfig.getDisplayAdType().equalsIgnoreCase("0")) {
                // The banner is added even when the interstitial id is empty, since it uses its
                // own id.
                loadFbBanner();

                if (!adConfig.getFbInterstitialId().equalsIgnoreCase("")) {
                    fbInterstitial = new InterstitialAd(context, adConfig.getFbInterstitialId());
                    fbInterstitial.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                            exitScreen();
                        }

                        @Override
                        public void onError(Ad ad, com.facebook.ads.AdError adError) {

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
                } else {
                    // Without an interstitial id, onCreate ends here and loadAds is skipped; back
                    // then leaves at once because the interstitial stays null.
                    return;
                }
            } else if (adConfig.getDisplayAdType().equalsIgnoreCase("1")) {
                loadAdMobBanner();

                if (!adConfig.getAdmobInterstitialId().equalsIgnoreCase("")) {
                    adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
                    adMobInterstitial.setAdUnitId(adConfig.getAdmobInterstitialId());
                    adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            exitScreen();
                        }
                    });
                } else {
                    return;
                }
            }
            // Reached only once the interstitial object exists, or when the ad type is neither "0"
            // nor "1", in which case loadAds does nothing.
            loadAds();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lists the folder again, so a picture deleted from the preview is gone from the grid.
        loadSavedImages();
    }
}
