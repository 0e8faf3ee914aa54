/*
 * Shows the saved image whose file the shared TextStyle singleton holds, and lets the user share
 * it, open the store listing, hand it to a set-as chooser, or leave. onCreate binds the views,
 * picks which controls show from the fromMyWork flag, decodes the file into the image view, may
 * add a banner, and keeps a file Uri for sharing. Each way out resets part of the singleton. Back
 * and the back icon clear fromMyWork. A back press outside My Work clears the text. Edit and trash
 * delete the preview file before closing.
 */
package art.name.stylish.namemaker.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.text.TextStyle;
import art.name.stylish.namemaker.utils.NetworkChecker;
import art.name.stylish.namemaker.utils.AppPrefs;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Shows the image file held by the TextStyle singleton and offers share, rate and set-as actions.
 * A banner ad is added only when a network is available. The TextStyle fromMyWork flag decides
 * which controls show and how the screen animates out.
 */
public class PreviewActivity extends AppCompatActivity implements View.OnClickListener {

    TextView editLabel;

    ImageView backButton, imageView, trashButton;

    FloatingActionButton shareButton, rateButton, setAsButton;

    /**
     * Both come from TextStyle's preview file. loadImage sets savedFile only when that file is
     * non-null, and onCreate sets sourceFile after the ad step.
     */
    File sourceFile, savedFile;

    /**
     * The file Uri of sourceFile, read by the share action. It stays null when TextStyle holds no
     * preview file.
     */
    Uri imageUri;

    /**
     * Both banner methods add their ad views to this container. It is bound in bindViews.
     */
    private LinearLayout adsLayout;

    NetworkChecker networkChecker;

    /**
     * Holds the ad type and both banner ids. onCreate creates it before either banner method runs,
     * and both of them read it.
     */
    AppPrefs adConfig;

    private void configureButtons(){

        // From My Work, the back and trash icons show and the edit label hides. Otherwise only
        // the edit label is made visible; the icons keep their layout visibility.
        boolean fromMyWork = TextStyle.getInstance().isFromMyWork();

        if (fromMyWork){
            findViewById(R.id.img_back).setVisibility(View.VISIBLE);
            findViewById(R.id.img_trash).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_edit).setVisibility(View.GONE);
        }else {
            findViewById(R.id.tv_edit).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Decodes the preview file at full size into the image view. Nothing is shown when TextStyle
     * holds no file or the file no longer exists on disk.
     */
    private void loadImage(){
        imageView = findViewById(R.id.image);

        if (TextStyle.getInstance().getPreviewFile() != null){
            savedFile = TextStyle.getInstance().getPreviewFile();
            if (savedFile.exists()){
                imageView.setImageBitmap(BitmapFactory.decodeFile(savedFile.getAbsolutePath()));
            }
        }

    }

    /**
     * Must run after setContentView and before either banner method, because those add to
     * adsLayout. All six controls share this activity as their listener, and onClick tells them
     * apart by view id.
     */
    public void bindViews(){
        editLabel = findViewById(R.id.tv_edit);
        backButton = findViewById(R.id.img_back);
        trashButton = findViewById(R.id.img_trash);
        shareButton = findViewById(R.id.fbshare);
        rateButton = findViewById(R.id.fbrate);
        setAsButton = findViewById(R.id.fbsetAs);
        adsLayout = findViewById(R.id.adslayout);

        editLabel.setOnClickListener(this);
        backButton.setOnClickListener(this);
        trashButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        setAsButton.setOnClickListener(this);
    }

    /**
     * Adds nothing when the stored AdMob id is empty.
     */
    public void showAdMobBanner(){

        if (!adConfig.getAdmobBannerId().equalsIgnoreCase("")) {

            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adView.setAdUnitId(adConfig.getAdmobBannerId());
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // The banner is sized to its content inside adsLayout.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            adsLayout.addView(adView,param);
        }
    }

    /**
     * Uses the same empty-id guard as the AdMob path. Here the banner height is fixed at 50, and
     * the view is added to the layout before the ad request is made.
     */
    public void showFacebookBanner(){

        if (!adConfig.getFbBannerId().equalsIgnoreCase("")) {


            AdView adView = new AdView(this, adConfig.getFbBannerId(), AdSize.BANNER_HEIGHT_50);

            // Add the ad view to your activity layout
            adsLayout.addView(adView);

            // Request an ad
            adView.loadAd();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving a preview from My Work clears only the fromMyWork flag and slides out. Otherwise
        // the shared text is cleared and the screen fades. finish() does not end the activity at
        // once, so the singleton is still reset in this call.
        if (TextStyle.getInstance().isFromMyWork()){
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            TextStyle.getInstance().setFromMyWork(false);
        }else {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            TextStyle.getInstance().setText(null);
        }
    }

    @Override
    public void onClick(View v) {
        Intent chooser;
        // Edit, back and trash close this screen. Share, rate and set-as start another activity
        // and leave this one open underneath.
        switch (v.getId()){
            case R.id.tv_edit:
                // Edit deletes the saved image and then closes. The fromMyWork flag is left alone,
                // because configureButtons hides this label in My Work mode.
                TextStyle.getInstance().getPreviewFile().delete();
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.img_back:
                // Back to My Work: clears the fromMyWork flag like a back press does.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                TextStyle.getInstance().setFromMyWork(false);
                break;
            case R.id.img_trash:
                // Trash deletes the file, then leaves the same way as the back icon, clearing
                // fromMyWork.
                TextStyle.getInstance().getPreviewFile().delete();
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                TextStyle.getInstance().setFromMyWork(false);
                finish();
                break;
            case R.id.fbshare:
                Bitmap bmp = null;
                try {
                    // Loads the bitmap from the Uri set in onCreate. An IOException is only logged
                    // and leaves bmp null, which the check below turns into a toast that leaves
                    // the screen open.
                    bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bmp == null) {
                    Toast.makeText(this, "Image not found", Toast.LENGTH_LONG).show();
                    break;
                }
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("*/*");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // The bitmap is inserted into the media store, and the returned content path is
                // what gets shared. The text that goes with it is the share string, a newline, the
                // app link string and the package name joined together.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "Title", null);
                Uri screenshotUri = Uri.parse(path);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text) + "\n" + getResources().getString(R.string.app_url_link) + getPackageName());
                chooser = Intent.createChooser(sharingIntent, "Choose One");
                startActivity(chooser);
                break;
            case R.id.fbrate:
                // Builds the store listing address from this package's name and opens it with a
                // view intent.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(rateIntent);
                break;
            case R.id.fbsetAs:
                // Unlike share, set-as passes the preview file's own Uri to the chooser rather
                // than a media store copy.
                Uri fileUri = Uri.fromFile(TextStyle.getInstance().getPreviewFile());
                Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
                setAs.setDataAndType(fileUri, "image/jpg");
                setAs.putExtra("mimeType", "image/jpg");
                startActivityForResult(Intent.createChooser(setAs, "Set As"), 200);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        adConfig = new AppPrefs(this);
        networkChecker = new NetworkChecker(this);
        bindViews();
        configureButtons();
        loadImage();

        // Ad type "0" picks the Facebook banner and "1" the AdMob one. Any other value, or no
        // network, adds no banner.
        if (networkChecker.isNetworkAvailable()){
            if (adConfig.getDisplayAdType().equalsIgnoreCase("0")){
                showFacebookBanner();
            }else if (adConfig.getDisplayAdType().equalsIgnoreCase("1")){
                showAdMobBanner();
            }
        }

        // Read after loadImage, so sourceFile and savedFile refer to the same file whenever one is
        // set.
        sourceFile = TextStyle.getInstance().getPreviewFile();

        try {
            imageUri = Uri.fromFile(sourceFile);
        }catch (NullPointerException e){
            // no saved image; imageUri stays null
        }


    }
}
