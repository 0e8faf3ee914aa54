/*
 * Runs the name-art editor. A canvas sized from intent extras holds a background image, a
 * two-layer shape, text stickers, image sticker layers and two drawing views, and bottom panels
 * edit each of them. onCreate binds the views, sets up ads, sizes the canvas and builds the menu.
 * onMenuSelected then shows one panel and decides which of the canvas and drawing views take
 * input. Text passes through the TextStyle singleton and is read in onStart. Saving runs from the
 * save button through an interstitial, or none, to onAdFinished and saveDrawingToFile, which
 * exports the canvas as a PNG, registers it and opens PreviewActivity.
 */
package art.name.stylish.namemaker.activities;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.adapters.ColorAdapter;
import art.name.stylish.namemaker.adapters.EditorMenuAdapter;
import art.name.stylish.namemaker.adapters.GradientAdapter;
import art.name.stylish.namemaker.adapters.PaintToolAdapter;
import art.name.stylish.namemaker.adapters.StickerAdapter;
import art.name.stylish.namemaker.utils.AppPrefs;
import art.name.stylish.namemaker.utils.LoadingDialog;
import art.name.stylish.namemaker.utils.NetworkChecker;
import art.name.stylish.namemaker.utils.TemplateConfig;
import art.name.stylish.namemaker.utils.ViewUtils;
import art.name.stylish.namemaker.sticker.DrawableSticker;
import art.name.stylish.namemaker.sticker.StickerImageView;
import art.name.stylish.namemaker.text.TextStyle;
import art.name.stylish.namemaker.views.DrawingView;
import art.name.stylish.namemaker.views.EditableStickerView;
import art.name.stylish.namemaker.views.MagicDrawingView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own View.OnClickListener, and onClick serves the close and options icons
 * registered in initClickListeners and initView. Most state lives in fields shared by many
 * anonymous listeners. A listener therefore reads whatever a field holds when it fires, not the
 * value it held when the listener was attached.
 */
public class EditorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * canvasLayout is the view whose drawing cache becomes the saved image, so what it draws is
     * what gets exported. Text stickers are added to it directly, while image sticker layers go
     * into stickerContainer.
     */
    RelativeLayout canvasLayout, stickerContainer;
    /**
     * Every StickerImageView layer made by addStickerFromAsset is kept here. The erase action uses
     * the list to hide all of them, and saving uses it to refuse a canvas with nothing added.
     */
    ArrayList<View> overlayViews;

    /**
     * Each tab bar shows labels from a string array resource and maps the chosen label, by its
     * index in that array, to a fixed internal name used in switches and asset paths.
     */
    TabLayout backgroundTabs, backgroundSubTabs, shapeTabs, stickerTabs;

    /**
     * defaultTextSticker is the text sticker made most recently in onStart; earlier ones stay in
     * stickerViews. selectedSticker is the one whose edit mode selectSticker, deselectSticker and
     * a sticker's onEdit callback switch.
     */
    EditableStickerView defaultTextSticker, selectedSticker;
    /**
     * These are parallel lists built in initEditorMenu, where the icon id at index i belongs to
     * the label at index i.
     */
    ArrayList<Integer> menuIconIds;
    ArrayList<String> menuLabels;

    /**
     * Screen size in pixels comes from ViewUtils and is filled in initView. initCanvasSize and
     * initEditorMenu read screenWidth, so they must run after initView.
     */
    int screenWidth, screenHeight;
    /**
     * ratioWidth and ratioHeight fix the crop aspect for gallery images. centerX and centerY are
     * the background view's centre, recomputed on each menu choice and passed to TextStyle.
     */
    int ratioWidth, ratioHeight, centerX, centerY;
    /**
     * canvasWidth and canvasHeight are the pixel size of the exported PNG, not of the on-screen
     * canvas. socialPosition only changes the starting text scale.
     */
    int canvasWidth, canvasHeight, socialPosition;

    LinearLayout widgetsLayout;
    GridView backgroundGrid, stickerGrid, shapeGrid;
    ImageView backgroundView, frontShapeView, backShapeView;
    /**
     * activeTool just records the layer passed to setActiveTool. stickerOverlay is the newest
     * image sticker layer and is replaced on each addStickerFromAsset. The save button locks it,
     * and onAdFinished unlocks it.
     */
    StickerImageView activeTool, stickerOverlay;

    /**
     * These slide animations are loaded once in initView. The up pair moves the bottom widget
     * panel, and slideDownIn brings in the paint and magic paint bars.
     */
    Animation slideUpIn, slideUpOut, slideDownIn, slideDownOut;

    StickerAdapter assetAdapter;
    EditorMenuAdapter editorMenuAdapter;
    PaintToolAdapter paintToolAdapter;
    GradientAdapter gradientAdapter;
    ColorAdapter colorAdapter;

    /**
     * adConfig supplies the ad type and the unit ids. Type 0 selects the Facebook ads SDK and type
     * 1 selects AdMob, and an empty id turns that particular ad off.
     */
    AppPrefs adConfig;
    /**
     * The AdMob interstitial is created in initViews only when its id is set and otherwise stays
     * null. The show and load paths check for null before using it.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    NetworkChecker networkChecker;
    /**
     * The Facebook interstitial follows the same rules as the AdMob one: it is created only with a
     * non-empty id and is null-checked before use.
     */
    private InterstitialAd fbInterstitial;
    private LinearLayout adContainer;
    private Context appContext;

    /**
     * This dialog is shown during the 2000 ms delay before an interstitial is displayed and is
     * hidden just before the ad opens.
     */
    private LoadingDialog loadingDialog;
    MaterialSpinner gradientTypeSpinner;
    RelativeLayout gradientPreview;
    DrawingView drawingView;
    MagicDrawingView magicDrawingView;

    RecyclerView paintColorList, editorMenuList, magicImageList;


    /**
     * These are the option sliders. Their progress feeds scale, rotation, blur, alpha and
     * LightingColorFilter multipliers, and their listeners are attached in initBackgroundBars,
     * initShapeOptionBars and the Stroke case of updateShapePanel.
     */
    SeekBar bgRotateBar, bgBlurBar, bgOpacityBar, bgWidthBar, bgHeightBar,
            bgRedBar, bgGreenBar, bgBlueBar,
            shapeRotateBar, shapeBlurBar, shapeOpacityBar, shapeWidthBar, shapeHeightBar,
            shapeRedBar, shapeGreenBar, shapeBlueBar, strokeWidthBar,
            strokeRedBar, strokeGreenBar, strokeBlueBar, strokeOpacityBar;

    /**
     * The brush sliders are wired only when the brush icon of the paint or magic paint bar is
     * tapped.
     */
    SeekBar paintBrushSizeBar, paintOpacityBar, magicBrushSizeBar, magicOpacityBar;

    /**
     * Channel values run from 0 to 255 and act as the multiply colour of a LightingColorFilter, so
     * 255 keeps a channel and 0 removes it; white means untinted, and the stroke starts black.
     * Opacity values are slider progress, turned into an alpha of 55 + 2 x progress. The width and
     * height percents become 50 once a shape is picked, where the scale 0.5 + 50 / 100 gives 1.0.
     * shapeBaseSize is the pixel base for the stroke padding.
     */
    int bgRedValue = 255, bgGreenValue = 255, bgBlueValue = 255,
            shapeRedValue = 255, shapeGreenValue = 255, shapeBlueValue = 255,
            strokeRedValue = 0, strokeGreenValue = 0, strokeBlueValue = 0,
            shapeOpacityValue = 100, strokeOpacityValue = 100,
            shapeRotationValue = 0, shapeWidthPercent = 1, shapeHeightPercent = 1, shapeBaseSize,
            shapeBlurValue = 0, strokeWidth = 0;


    /**
     * These hold internal names, not the displayed tab labels; the sticker and background
     * categories are also asset folder names. selectedMagicFile and paintColor hold the current
     * magic paint pattern file and the current paint colour string.
     */
    String currentBackgroundTab = "Backgrounds", currentShapeTab = "Shapes", currentStickerCategory = "Text",
            currentBackgroundCategory = "Brush", selectedMagicFile, paintColor;

    /**
     * The parsed gradient colours are rebuilt every time the gradient shader is resized.
     */
    int[] gradientColorInts;

    /**
     * These hold the decoded asset images and are null when none is chosen. A null value blocks
     * the matching options panel in onClick and blocks the Stroke tab.
     */
    Bitmap backgroundBitmap = null, shapeBitmap = null;

    /**
     * Asset file lists are sorted case-insensitively after listing, and grid positions index into
     * them in that order.
     */
    String[] backgroundFiles, backgroundCategories, shapeFiles,
            backgroundTabNames, shapeTabNames, stickerCategories, stickerFiles,
            gradientNames, gradientColors, colorNames, magicPaintFiles;

    TextView cancelButton, eraseButton;

    /**
     * The current gradient settings are passed to every new GradientAdapter. gradientType is
     * replaced by the spinner text, and gradientDirection is replaced by the H and V buttons.
     */
    String tileMode = "Clamp", gradientType = "Linear", gradientDirection = "Horizontal";

    /**
     * ViewUtils is created along with the activity at field initialisation and is later asked for
     * the screen size and for dp-to-px conversion.
     */
    ViewUtils screenMetrics = new ViewUtils(this);

    /**
     * This list holds the text stickers on the canvas. The erase action and the empty-canvas check
     * on save read it, and a sticker's onDelete removes from it.
     */
    List<EditableStickerView> stickerViews = new ArrayList<>();

    /**
     * These are the positions of the current magic paint file and paint colour in their lists,
     * used to scroll each picker so the current item sits near the middle.
     */
    int selectedMagicIndex, selectedPaintIndex;

    /**
     * The order matters. initViews binds views and sets up ads, and initView reads the screen size
     * that initCanvasSize and initEditorMenu then use. The last steps leave the canvas
     * unclickable, the widget panel hidden and both drawing views ignoring touch until a menu
     * entry turns one of them on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        appContext = this;

        adConfig = new AppPrefs(getApplicationContext());
        networkChecker = new NetworkChecker(getApplicationContext());

        loadingDialog = new LoadingDialog(this);

        overlayViews = new ArrayList<>();
        // These are the starting magic paint pattern and paint colour. The two index values are
        // only starting scroll positions; the picker icons recompute them by searching their lists
        // for the stored file or colour.
        selectedMagicFile = "mp1-min.png";
        selectedMagicIndex = 71;
        paintColor = "#CC0000";
        selectedPaintIndex = 0;
        // The overlay is created here so stickerOverlay is not null when the save button locks it
        // before any image sticker exists. This instance is not added to any layout.
        stickerOverlay = new StickerImageView(this);

        // These are the internal background category names. They are matched by index to the
        // sub-tab labels and used as folder names under Backgrounds in the assets.
        backgroundCategories = new String[]{"Brush", "Watercolor", "Splatter", "Flowers", "Geometric",
                "Greeting", "Abstract", "Grunge"};

        initViews();
        initView();
        initClickListeners();
        initCanvasSize();
        initEditorMenu();

        canvasLayout.setClickable(false);
        widgetsLayout.setVisibility(View.GONE);

        drawingView.setTouchable(false);
        magicDrawingView.setTouchable(false);
    }

    /**
     * When TextStyle holds text, a text sticker is made from it, and then the text is cleared and
     * the style disabled. Without that clearing, a later onStart would add the same text a second
     * time.
     */
    @Override
    protected void onStart() {
        if (TextStyle.getInstance().getText() != null) {
            addDefaultTextSticker();
            TextStyle.getInstance().setText(null);
            TextStyle.getInstance().setEnabled(false);
        }

        super.onStart();
    }


    /**
     * Binds every view field and the top-bar buttons, then sets up ads when a network is
     * available. With display type 0, a Facebook banner is added and, if an interstitial id
     * exists, an interstitial whose dismissal calls onAdFinished. With type 1, the same is done
     * through AdMob and its close callback. Any other type, or no network when the screen opens,
     * leaves both interstitial fields null.
     */
    private void initViews() {

        canvasLayout = findViewById(R.id.container);
        widgetsLayout = findViewById(R.id.ll_widgets);

        backgroundTabs = findViewById(R.id.tl_backgrounds);
        backgroundSubTabs = findViewById(R.id.tl_sub_backgrounds);
        shapeTabs = findViewById(R.id.tl_shapes);
        stickerContainer = findViewById(R.id.rl_sticker_container);
        stickerTabs = findViewById(R.id.tl_stickers);

        backgroundView = findViewById(R.id.iv_background);
        frontShapeView = findViewById(R.id.iv_front_shape);
        backShapeView = findViewById(R.id.iv_back_shape);

        backgroundGrid = findViewById(R.id.gv_backgrounds);
        shapeGrid = findViewById(R.id.gv_shapes);
        stickerGrid = findViewById(R.id.gv_stickers);

        gradientPreview = findViewById(R.id.rl_color);
        gradientTypeSpinner = findViewById(R.id.sp_gType);

        drawingView = findViewById(R.id.drawingView);
        magicDrawingView = findViewById(R.id.magicDrawingView);
        paintColorList = findViewById(R.id.rv_pColor);
        magicImageList = findViewById(R.id.rv_mpImage);

        bgRotateBar = findViewById(R.id.sb_bg_rotate);
        bgBlurBar = findViewById(R.id.sb_bg_blur);
        bgOpacityBar = findViewById(R.id.sb_bg_opacity);
        bgWidthBar = findViewById(R.id.sb_bg_width);
        bgHeightBar = findViewById(R.id.sb_bg_height);

        bgRedBar = findViewById(R.id.sb_bg_red);
        bgGreenBar = findViewById(R.id.sb_bg_green);
        bgBlueBar = findViewById(R.id.sb_bg_blue);

        shapeRotateBar = findViewById(R.id.sb_shape_rotate);
        shapeBlurBar = findViewById(R.id.sb_shape_blur);
        shapeOpacityBar = findViewById(R.id.sb_shape_opacity);
        shapeWidthBar = findViewById(R.id.sb_shape_width);
        shapeHeightBar = findViewById(R.id.sb_shape_height);

        shapeRedBar = findViewById(R.id.sb_shape_red);
        shapeGreenBar = findViewById(R.id.sb_shape_green);
        shapeBlueBar = findViewById(R.id.sb_shape_blue);

        strokeWidthBar = findViewById(R.id.sb_stroke_width);
        strokeRedBar = findViewById(R.id.sb_stroke_red);
        strokeGreenBar = findViewById(R.id.sb_stroke_green);
        strokeBlueBar = findViewById(R.id.sb_stroke_blue);
        strokeOpacityBar = findViewById(R.id.sb_stroke_opacity);

        paintBrushSizeBar = findViewById(R.id.sb_pBrushSize);
        paintOpacityBar = findViewById(R.id.sb_pBrushOpacity);
        magicBrushSizeBar = findViewById(R.id.sb_mpBrushSize);
        magicOpacityBar = findViewById(R.id.sb_mpBrushOpacity);

        cancelButton = findViewById(R.id.tvBarCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });

        eraseButton = findViewById(R.id.tvBarErase);
        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmEraseDrawing();
            }
        });

        TextView saveButton = findViewById(R.id.tvBarSave);
        adContainer = findViewById(R.id.adslayout);

        if (networkChecker.isNetworkAvailable()) {
            if (adConfig.getDisplayAdType().equalsIgnoreCase("0")) {
                addFbBanner();
                // Without an interstitial id no interstitial is made, and showFbThenSave then
                // saves straight away.
                if (!adConfig.getFbInterstitialId().equalsIgnoreCase("")) {
                    fbInterstitial = new InterstitialAd(appContext, adConfig.getFbInterstitialId());
                    fbInterstitial.setAdListener(new InterstitialAdListener() {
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
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        // Closing the ad is what continues the save, because onAdFinished loads
                        // the next ad and writes the image.
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            onAdFinished();
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                    // Loading starts at once so an ad may already be loaded when Save is tapped.
                    // The show methods skip an ad that is not loaded and save without it.
                    loadAds();
                }
            } else if (adConfig.getDisplayAdType().equalsIgnoreCase("1")) {
                addAdMobBanner();
                if (!adConfig.getAdmobInterstitialId().equalsIgnoreCase("")) {
                    adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(appContext);
                    adMobInterstitial.setAdUnitId(adConfig.getAdmobInterstitialId());
                    adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // This close callback is the AdMob counterpart of the Facebook
                            // dismissal handler above.
                            onAdFinished();
                        }
                    });

                    loadAds();
                }
            }
        }

        // Save locks the current image sticker layer and then goes through the configured
        // interstitial before saving. Without a network only a toast appears and nothing is saved.
        // With a display type other than 0 or 1, neither branch runs.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerOverlay.setLocked(true);
                if (networkChecker.isNetworkAvailable()) {
                    if (adConfig.getDisplayAdType().equals("0")) {
                        showFbThenSave();

                    } else if (adConfig.getDisplayAdType().equals("1")) {
                        showAdMobThenSave();
                    }

                } else {
                    Toast.makeText(appContext, "Network is not available..!", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Sets up values that need the screen size. The widget panel takes a third of the screen
     * height, which is 640 px on a 1920 px tall screen.
     */
    private void initView() {
        screenWidth = screenMetrics.getScreenSize(this).get(0);
        screenHeight = screenMetrics.getScreenSize(this).get(1);

        widgetsLayout.getLayoutParams().height = screenHeight / 3;

        slideUpIn = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        slideUpOut = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
        slideDownIn = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
        slideDownOut = AnimationUtils.loadAnimation(this, R.anim.push_down_out);

        gradientPreview.setBackgroundColor(Color.WHITE);
        backgroundView.setImageBitmap(null);

        // The item texts are used verbatim as gradientType once chosen, so they are the exact
        // names that GradientAdapter and applyGradientBackground receive.
        gradientTypeSpinner.setItems(new String[]{"Linear", "Radial", "Sweep"});

        canvasLayout.setOnClickListener(this);
        drawingView.setOnClickListener(this);

        // colorNames is loaded here as well because the paint colour picker uses it before any
        // Colors tab has been opened.
        colorNames = getResources().getStringArray(R.array.Colors);

    }

    /**
     * Routes the panel close and options icons to onClick. The panel layouts and drawing views are
     * registered too but have no case in onClick, so a click on them is handled with no effect.
     * ic_pClose and ic_mpClose are later given their own listeners by setupPaintButtons and
     * setupMagicPaintButtons, which replace these.
     */
    private void initClickListeners() {
        findViewById(R.id.ic_bgClose).setOnClickListener(this);
        findViewById(R.id.ic_bgoClose).setOnClickListener(this);
        findViewById(R.id.ic_bg_options).setOnClickListener(this);
        findViewById(R.id.ic_shapeClose).setOnClickListener(this);
        findViewById(R.id.ic_shapeOClose).setOnClickListener(this);
        findViewById(R.id.ic_shape_options).setOnClickListener(this);
        findViewById(R.id.ic_stClose).setOnClickListener(this);
        findViewById(R.id.ic_pClose).setOnClickListener(this);
        findViewById(R.id.ic_mpClose).setOnClickListener(this);

        findViewById(R.id.ll_bg_widget).setOnClickListener(this);
        findViewById(R.id.ll_shape_widget).setOnClickListener(this);
        findViewById(R.id.ll_st_widget).setOnClickListener(this);

        findViewById(R.id.ll_p_widget).setOnClickListener(this);
        findViewById(R.id.ll_mp_widget).setOnClickListener(this);

        findViewById(R.id.ll_bg_options).setOnClickListener(this);
        findViewById(R.id.ll_shape_options).setOnClickListener(this);
        findViewById(R.id.ll_stroke_options).setOnClickListener(this);

        drawingView.setOnClickListener(this);
        magicDrawingView.setOnClickListener(this);
    }

    /**
     * Fits the canvas view into a square as wide as the screen while keeping the requested aspect
     * ratio. The longer side gets screenWidth and the other side is scaled. For width 1080 and
     * height 1920 on a 1080 px screen, the height becomes 1080 and the width (1080 / 1920) x 1080
     * = 607. Missing extras make both sides default to screenWidth, giving a square, and make the
     * crop ratio 1:1.
     */
    private void initCanvasSize() {

        canvasWidth = getIntent().getIntExtra("width", screenWidth);
        canvasHeight = getIntent().getIntExtra("height", screenWidth);
        ratioWidth = getIntent().getIntExtra("ratioW", 1);
        ratioHeight = getIntent().getIntExtra("ratioH", 1);
        socialPosition = getIntent().getIntExtra("socialPos", 0);

        int canvasParamsW = 0, canvasParamsH = 0;

        if (canvasWidth > canvasHeight) {
            canvasParamsW = screenWidth;
            // The division is done in double so a ratio below one is not truncated to zero before
            // it is multiplied.
            canvasParamsH = (int) (((double) canvasHeight / (double) canvasWidth) * canvasParamsW);
        } else if (canvasWidth < canvasHeight) {
            canvasParamsH = screenWidth;
            canvasParamsW = (int) (((double) canvasWidth / (double) canvasHeight) * canvasParamsH);
        } else if (canvasWidth == canvasHeight) {
            canvasParamsW = canvasParamsH = screenWidth;
        }

        canvasLayout.getLayoutParams().width = canvasParamsW;
        canvasLayout.getLayoutParams().height = canvasParamsH;

    }

    /**
     * Builds the horizontal menu from TemplateConfig.menuIcons, a map from label to icon id.
     * Labels follow that map's key iteration order, and the icon list is filled in the same order
     * so the two lists stay aligned.
     */
    private void initEditorMenu() {
        menuIconIds = new ArrayList<>();
        menuLabels = new ArrayList<>();

        TemplateConfig templateConfig = new TemplateConfig(this);

        menuLabels.addAll(templateConfig.menuIcons.keySet());
        for (int i = 0; i < menuLabels.size(); i++) {
            menuIconIds.add(templateConfig.menuIcons.get(menuLabels.get(i)));
        }

        editorMenuAdapter = new EditorMenuAdapter(this, menuLabels, menuIconIds, screenWidth);
        editorMenuList = findViewById(R.id.rv_editor_menu);

        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        editorMenuList.setLayoutManager(llm);

        editorMenuList.setAdapter(editorMenuAdapter);

    }

    /**
     * Creates a text sticker at the top of the canvas with the text and typeface from TextStyle,
     * registers it and puts it in edit mode. Its delete callback removes the currently selected
     * sticker. Its edit callback moves edit mode from the selected sticker to the one reporting
     * the edit.
     */
    private void addDefaultTextSticker() {
        defaultTextSticker = new EditableStickerView(this, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        defaultTextSticker.setLayoutParams(layoutParams);

        defaultTextSticker.setText(TextStyle.getInstance().getText());
        defaultTextSticker.setType(TextStyle.getInstance().getTypeface());
        defaultTextSticker.setOperationListener(new EditableStickerView.StickerOperationListener() {
            @Override
            public void onDelete() {
                // The sticker is removed from both the list and the layout, so the empty-canvas
                // check on save and the erase action no longer see it.
                stickerViews.remove(selectedSticker);
                canvasLayout.removeView(selectedSticker);
            }

            @Override
            public void onEdit(EditableStickerView sticker) {
                selectedSticker.setInEdit(false);
                selectedSticker = sticker;
                selectedSticker.setInEdit(true);
            }
        });

        stickerViews.add(defaultTextSticker);

        canvasLayout.addView(defaultTextSticker);
        // Any sticker already in edit mode leaves it before the new sticker enters edit mode.
        selectSticker(defaultTextSticker);

    }


    /**
     * Fills the top background tabs from a resource array and maps each label, by position, to
     * Backgrounds, Gradients or Colors, so the array's order must match that list. Selecting a tab
     * loads its grid through showBackgroundPanel. Only the bar that belongs to the tab is then
     * shown: the category sub-tabs for Backgrounds and the gradient controls for Gradients.
     */
    private void initBackgroundTabs() {

        backgroundTabs.removeAllTabs();

        final String[] tabNames = getResources().getStringArray(R.array.Backgrounds_tabmenu);
        this.backgroundTabNames = new String[]{"Backgrounds", "Gradients", "Colors"};

        if (tabNames.length > 0) {
            for (String tabName : tabNames) {
                backgroundTabs.addTab(backgroundTabs.newTab().setText(tabName));
            }
        }

        this.backgroundTabs
                .addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // A label that is not found in the array leaves currentBackgroundTab
                        // unchanged, so the previous panel is shown again.
                        for (int i = 0; i < tabNames.length; i++) {
                            if (tabNames[i].equals((tab.getText().toString()))) {
                                currentBackgroundTab = backgroundTabNames[i];
                                break;
                            }
                        }
                        showBackgroundPanel();
                        if (currentBackgroundTab.equals("Backgrounds")) {
                            findViewById(R.id.ll_backgrounds_bar).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.ll_backgrounds_bar).setVisibility(View.GONE);
                        }
                        if (currentBackgroundTab.equals("Gradients")) {
                            findViewById(R.id.ll_gradients_bar).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.ll_gradients_bar).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });

    }

    /**
     * Follows the same pattern for background categories. The sub-tab at index i selects
     * backgroundCategories[i], so the second label selects Watercolor, and the grid reloads from
     * that asset folder.
     */
    private void initBackgroundSubTabs() {
        backgroundSubTabs.removeAllTabs();

        final String[] tabNames = getResources().getStringArray(R.array.Backgrounds_sub_tabmenu);

        if (tabNames.length > 0) {
            for (String tabName : tabNames) {
                backgroundSubTabs.addTab(backgroundSubTabs.newTab().setText(tabName));
            }
        }
        this.backgroundSubTabs
                .addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        for (int i = 0; i < tabNames.length; i++) {
                            if (tabNames[i].equals((tab.getText().toString()))) {
                                currentBackgroundCategory = backgroundCategories[i];
                                break;
                            }
                        }
                        loadBackgroundImages();
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
    }

    /**
     * Fills backgroundGrid for the current tab. All three tabs share the grid, so each case resets
     * its column count, adapter and item click listener. In the Gradients case, the spinner and
     * the H and V buttons rebuild the adapter with the new type or direction so the previews
     * redraw, and tapping a gradient applies it to gradientPreview.
     */
    private void showBackgroundPanel() {
        switch (currentBackgroundTab) {
            case "Backgrounds":
                loadBackgroundImages();
                break;
            case "Gradients":
                gradientNames = getResources().getStringArray(R.array.Gradients);
                gradientAdapter = new GradientAdapter(this, gradientNames, tileMode, gradientType, gradientDirection);
                backgroundGrid.setNumColumns(6);
                backgroundGrid.setAdapter(gradientAdapter);
                backgroundGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // Each gradient entry is a space-separated list of colour strings, so an
                        // entry with two colours gives gradientColors a length of two;
                        // applyGradientBackground later parses them with Color.parseColor.
                        gradientColors = gradientNames[position].split(" ");
                        applyGradientBackground();
                    }
                });
                gradientTypeSpinner.setTextSize(12f);
                gradientTypeSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(MaterialSpinner spinner, int position, long id, Object item) {
                        // The spinner's shown text becomes the type, so the spinner items must
                        // read Linear, Radial or Sweep, as set in initView.
                        gradientType = spinner.getText().toString();
                        gradientAdapter = new GradientAdapter(EditorActivity.this, gradientNames, tileMode,
                                gradientType, gradientDirection);
                        backgroundGrid.setAdapter(gradientAdapter);
                    }
                });
                findViewById(R.id.iv_gradientH).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gradientDirection = "Horizontal";
                        gradientAdapter = new GradientAdapter(EditorActivity.this, gradientNames, tileMode,
                                gradientType, gradientDirection);
                        backgroundGrid.setAdapter(gradientAdapter);
                    }
                });
                findViewById(R.id.iv_gradientV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gradientDirection = "Vertical";
                        gradientAdapter = new GradientAdapter(EditorActivity.this, gradientNames, tileMode,
                                gradientType, gradientDirection);
                        backgroundGrid.setAdapter(gradientAdapter);
                    }
                });
                break;
            case "Colors":
                // A tap on a colour sets the background colour of gradientPreview, the same view
                // that applyGradientBackground paints, and leaves the background image alone.
                colorNames = getResources().getStringArray(R.array.Colors);
                colorAdapter = new ColorAdapter(this, colorNames);
                backgroundGrid.setNumColumns(12);
                backgroundGrid.setAdapter(colorAdapter);
                backgroundGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        gradientPreview.setBackgroundColor(Color.parseColor(colorNames[position]));
                    }
                });
                break;
        }
    }


    /**
     * The two shape tabs map by index to Shapes and Stroke, and selecting one redraws the panel
     * through updateShapePanel.
     */
    private void initShapeTabs() {

        shapeTabs.removeAllTabs();

        final String[] tabNames = getResources().getStringArray(R.array.Shapes_tabmenu);
        this.shapeTabNames = new String[]{"Shapes", "Stroke"};

        if (tabNames.length > 0) {
            for (String tabName : tabNames) {
                shapeTabs.addTab(shapeTabs.newTab().setText(tabName));
            }
        }
        this.shapeTabs
                .addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        for (int i = 0; i < tabNames.length; i++) {
                            if (tabNames[i].equals((tab.getText().toString()))) {
                                currentShapeTab = shapeTabNames[i];
                                break;
                            }
                        }
                        updateShapePanel();
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });

    }

    /**
     * Shows either the shape grid or the stroke sliders. A shape is drawn twice from the same
     * bitmap. backShapeView is full size and tinted with the stroke colour. frontShapeView is
     * tinted with the fill colour and inset by equal padding on each side, and that padding sets
     * how much of the back copy's outline remains around it.
     */
    private void updateShapePanel() {
        switch (currentShapeTab) {
            case "Shapes":
                shapeGrid.setVisibility(View.VISIBLE);
                findViewById(R.id.ll_stroke_options).setVisibility(View.GONE);

                try {
                    // The names are sorted case-insensitively and copied back into the same array,
                    // so "b.png" and "A.png" become "A.png", "b.png" and grid positions follow
                    // that order. If listing fails, the previous array stays.
                    shapeFiles = getAssets().list("Shapes");
                    List<String> shapeFileList = new ArrayList<>(Arrays.asList(shapeFiles));
                    Collections.sort(shapeFileList, String.CASE_INSENSITIVE_ORDER);
                    for (int i = 0; i < shapeFileList.size(); i++) {
                        shapeFiles[i] = shapeFileList.get(i);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                assetAdapter = new StickerAdapter(this, shapeFiles, "Shapes");
                shapeGrid.setNumColumns(6);
                shapeGrid.setAdapter(assetAdapter);
                shapeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v,
                                            final int position, long id) {

                        // Position 0 removes the shape: both views are cleared, and the null
                        // shapeBitmap then blocks the Stroke tab and the shape options. Every
                        // other position maps to shapeFiles[position - 1].
                        if (position == 0) {
                            shapeBitmap = null;
                            frontShapeView.setImageBitmap(shapeBitmap);
                            backShapeView.setImageBitmap(shapeBitmap);
                        } else {
                            // The stream is opened with try-with-resources so it closes after
                            // decoding. If the asset cannot be opened, the views and stored values
                            // stay as they were before the tap.
                            try (InputStream shapeStream = getAssets().open("Shapes/" + shapeFiles[position - 1])) {
                                shapeBitmap = BitmapFactory.decodeStream(shapeStream);

                                // init stroke options
                                strokeRedValue = 0;
                                strokeGreenValue = 0;
                                strokeBlueValue = 0;
                                // The base size is a fifth of the canvas's shorter side plus an
                                // offset. A landscape 1920 x 1080 canvas gives 1080 x 20 / 100 -
                                // 20 = 196. The middle branch is reached only when both sides are
                                // equal, so 1080 x 1080 gives 216 + 40 = 256. A portrait 1080 x
                                // 1920 canvas gives 216 - 20 = 196.
                                if (canvasHeight < canvasWidth) {
                                    shapeBaseSize = (canvasHeight * 20 / 100) - 20;
                                } else if (canvasHeight <= canvasWidth) {
                                    shapeBaseSize = (canvasWidth * 20 / 100) + 40;
                                } else {
                                    shapeBaseSize = (canvasWidth * 20 / 100) - 20;
                                }

                                // The default stroke is 20 percent of the base size. On a square
                                // 1080 canvas that is 256 x 20 / 100 = 51 px of padding on each
                                // side of the front copy.
                                strokeWidth = 20;
                                int padding = (shapeBaseSize * strokeWidth) / 100;

                                backShapeView.setColorFilter(new LightingColorFilter(Color.rgb(strokeRedValue, shapeGreenValue, shapeBlueValue), 0));
                                // The alpha formula 55 + 2 x opacity gives 255 for an opacity of
                                // 100 and 55 for an opacity of 0.
                                backShapeView.setAlpha(55 + (strokeOpacityValue * 2));
                                // A scale of 1 matches the width and height values of 50 set
                                // below, because 0.5 + 50 / 100 = 1.0.
                                backShapeView.setScaleX(1);
                                backShapeView.setScaleY(1);
                                backShapeView.setColorFilter(new LightingColorFilter(Color.rgb(strokeRedValue, strokeGreenValue, strokeBlueValue), 0));
                                backShapeView.setImageBitmap(shapeBitmap);


                                // init shape options
                                shapeRotationValue = 0;
                                shapeWidthPercent = 50;
                                shapeHeightPercent = 50;
                                shapeBlurValue = 0;
                                shapeRedValue = 255;
                                shapeGreenValue = 255;
                                shapeBlueValue = 255;
                                shapeOpacityValue = 100;

                                // LightingColorFilter multiplies each channel by value / 255 and
                                // adds 0. White keeps the shape's own colours, while rgb(255, 128,
                                // 0) keeps red, roughly halves green and drops blue.
                                frontShapeView.setColorFilter(new LightingColorFilter(Color.rgb(shapeRedValue, shapeGreenValue, shapeBlueValue), 0));
                                frontShapeView.setAlpha(55 + (shapeOpacityValue * 2));
                                frontShapeView.setScaleX(1);
                                frontShapeView.setScaleY(1);
                                frontShapeView.setImageBitmap(shapeBitmap);
                                // The front copy is inset by the stroke padding, so the
                                // stroke-coloured back copy shows around its edge.
                                frontShapeView.setPadding(padding, padding, padding, padding);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }

                    }
                });
                break;
            case "Stroke":
                // The Stroke tab needs a picked shape. Without one, tab 0 is selected, which runs
                // onTabSelected again and shows the shape grid.
                if (shapeBitmap == null) {
                    Toast.makeText(this, "Please select shape first", Toast.LENGTH_LONG).show();
                    shapeTabs.getTabAt(0).select();
                } else {
                    shapeGrid.setVisibility(View.GONE);
                    findViewById(R.id.ll_stroke_options).setVisibility(View.VISIBLE);

                    // The sliders take the stored values before their listeners are attached, so
                    // these setProgress calls do not write back into the fields through the new
                    // listeners.
                    strokeRedBar.setProgress(strokeRedValue);
                    strokeGreenBar.setProgress(strokeGreenValue);
                    strokeBlueBar.setProgress(strokeBlueValue);
                    strokeWidthBar.setProgress(strokeWidth);
                    strokeOpacityBar.setProgress(strokeOpacityValue);

                    strokeRedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            strokeRedValue = progress;
                            // Only the back copy takes the stroke colour, so the fill colour on
                            // frontShapeView stays as it was.
                            backShapeView.setColorFilter(new LightingColorFilter(Color.rgb(strokeRedValue, strokeGreenValue, strokeBlueValue), 0));
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });

                    strokeGreenBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            strokeGreenValue = progress;
                            backShapeView.setColorFilter(new LightingColorFilter(Color.rgb(strokeRedValue, strokeGreenValue, strokeBlueValue), 0));
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });

                    strokeBlueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            strokeBlueValue = progress;
                            backShapeView.setColorFilter(new LightingColorFilter(Color.rgb(strokeRedValue, strokeGreenValue, strokeBlueValue), 0));
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });

                    strokeWidthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            strokeWidth = progress;
                            // The padding uses the same formula as when a shape is picked; with
                            // base 196 and width 30 it is 196 x 30 / 100 = 58 px. A width of 0
                            // removes the inset completely.
                            int padding = (shapeBaseSize * strokeWidth) / 100;
                            if (progress == 0) {
                                frontShapeView.setPadding(0, 0, 0, 0);
                            } else {
                                frontShapeView.setPadding(padding, padding, padding, padding);
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });

                    strokeOpacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            strokeOpacityValue = progress;
                            // The stroke opacity uses the same 55 + 2 x progress alpha as the
                            // shape, but applies it only to the back copy.
                            backShapeView.setAlpha(55 + (2 * progress));
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
                }
                break;
        }
    }

    /**
     * Loads the stored shape settings into the sliders and then attaches listeners that apply each
     * change to both copies, except the colour sliders, which tint only the front copy. It runs
     * every time the shape options open, after onClick has checked that a shape exists.
     */
    private void initShapeOptionBars() {

        shapeRotateBar.setProgress(shapeRotationValue);
        shapeWidthBar.setProgress(shapeWidthPercent);
        shapeHeightBar.setProgress(shapeHeightPercent);
        shapeBlurBar.setProgress(shapeBlurValue);
        shapeOpacityBar.setProgress(shapeOpacityValue);

        shapeRedBar.setProgress(shapeRedValue);
        shapeGreenBar.setProgress(shapeGreenValue);
        shapeBlueBar.setProgress(shapeBlueValue);

        shapeRotateBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shapeRotationValue = progress;
                // The progress is used directly as degrees, so both copies turn together around
                // their own centres.
                frontShapeView.setRotation(progress);
                backShapeView.setRotation(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        shapeWidthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shapeWidthPercent = progress;
                // The scale is 0.5 + progress / 100: 0 gives half size, 50 gives 1.0 and 100 gives
                // 1.5.
                frontShapeView.setScaleX((float) (0.5 + (progress / 100f)));
                backShapeView.setScaleX((float) (0.5 + (progress / 100f)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        shapeHeightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shapeHeightPercent = progress;
                frontShapeView.setScaleY((float) (0.5 + (progress / 100f)));
                backShapeView.setScaleY((float) (0.5 + (progress / 100f)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        shapeBlurBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 restores the unblurred bitmap. Other values blur only on multiples of
                // 4, which limits how often Blurry rerenders while the slider is dragged. The
                // radius is 10 + progress x 15 / 100 in integer math, so 40 gives 16 and 100 gives
                // 25.
                if (progress == 0) {
                    shapeBlurValue = progress;
                    frontShapeView.setImageBitmap(shapeBitmap);
                    backShapeView.setImageBitmap(shapeBitmap);
                } else {
                    if (progress % 4 == 0) {
                        shapeBlurValue = progress;
                        jp.wasabeef.blurry.Blurry.with(EditorActivity.this).radius(10 + ((progress * 15) / 100)).from(shapeBitmap).into(frontShapeView);
                        jp.wasabeef.blurry.Blurry.with(EditorActivity.this).radius(10 + ((progress * 15) / 100)).from(shapeBitmap).into(backShapeView);
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        shapeRedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shapeRedValue = progress;
                frontShapeView.setColorFilter(new LightingColorFilter(Color.rgb(shapeRedValue, shapeGreenValue, shapeBlueValue), 0));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        shapeGreenBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shapeGreenValue = progress;
                frontShapeView.setColorFilter(new LightingColorFilter(Color.rgb(shapeRedValue, shapeGreenValue, shapeBlueValue), 0));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        shapeBlueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shapeBlueValue = progress;
                frontShapeView.setColorFilter(new LightingColorFilter(Color.rgb(shapeRedValue, shapeGreenValue, shapeBlueValue), 0));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        shapeOpacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shapeOpacityValue = progress;
                // Shape opacity changes both copies alike, whereas the stroke opacity slider
                // changes only the back copy.
                frontShapeView.setAlpha(55 + (2 * progress));
                backShapeView.setAlpha(55 + (2 * progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    /**
     * The sticker tabs map by index to thirteen category names, which are also folder names under
     * Stickers in the assets. Selecting a tab reloads the sticker grid.
     */
    private void initStickerTabs() {
        stickerTabs.removeAllTabs();

        final String[] tabNames = getResources().getStringArray(R.array.Stickers_tabmenu);
        this.stickerCategories = new String[]{"Text", "Emoji", "Holiday", "Love", "Couple", "Butterfly", "Animal",
                "Food", "Extra", "Sport", "Feather", "Stroke", "Dot"};

        if (tabNames.length > 0) {
            for (String tabName : tabNames) {
                stickerTabs.addTab(stickerTabs.newTab().setText(tabName));
            }
        }

        this.stickerTabs
                .addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        for (int i = 0; i < tabNames.length; i++) {
                            if (tabNames[i].equals((tab.getText().toString()))) {
                                currentStickerCategory = stickerCategories[i];
                                break;
                            }
                        }
                        loadStickerList();
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
    }

    /**
     * Lists and sorts the current category's files the same way as the shape list and fills the
     * sticker grid. Unlike backgrounds and shapes, a grid position maps straight to
     * stickerFiles[position], and each tap adds a new sticker layer from that asset.
     */
    private void loadStickerList() {
        try {
            stickerFiles = getAssets().list("Stickers/" + currentStickerCategory);
            List<String> stickerFileList = new ArrayList<>(Arrays.asList(stickerFiles));
            Collections.sort(stickerFileList, String.CASE_INSENSITIVE_ORDER);

            for (int i = 0; i < stickerFileList.size(); i++) {
                stickerFiles[i] = stickerFileList.get(i);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        assetAdapter = new StickerAdapter(EditorActivity.this, stickerFiles, ("Stickers/" + currentStickerCategory));
        stickerGrid.setAdapter(assetAdapter);

        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                addStickerFromAsset("Stickers/" + currentStickerCategory + "/" + stickerFiles[position]);

            }
        });
    }

    /**
     * Wires the paint bar each time Paint is chosen from the menu; setting a listener replaces the
     * one from the previous call. Color shows the colour list scrolled to the current colour, and
     * Brush shows the size and opacity sliders. The remaining icons pass straight to DrawingView
     * for undo, redo, eraser and, after confirmation, clearing.
     */
    private void setupPaintButtons() {
        findViewById(R.id.ic_pClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the bar makes the canvas clickable again and stops the drawing view from
                // taking touches until Paint is chosen again.
                canvasLayout.setClickable(true);
                drawingView.setTouchable(false);
                findViewById(R.id.ll_p_widget).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.ic_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paintColorList.setVisibility(View.VISIBLE);
                findViewById(R.id.ll_pSeekBars).setVisibility(View.GONE);
                // The list is redrawn only when paintColor is found in colorNames, and the found
                // index decides the scroll position.
                for (int i = 0; i < colorNames.length; i++) {
                    if (colorNames[i].equals(paintColor)) {
                        selectedPaintIndex = i;
                        showPaintColors();
                        break;
                    }
                }
                // Opening the colour list turns the eraser off, so the next stroke paints in the
                // chosen colour.
                drawingView.disableEraser();
            }
        });

        findViewById(R.id.ic_brush).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                paintColorList.setVisibility(View.GONE);
                findViewById(R.id.ll_pSeekBars).setVisibility(View.VISIBLE);

                // Slider progress is passed on unchanged, and DrawingView decides how the size and
                // opacity values are used.
                paintBrushSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        drawingView.setBrushSize(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                paintOpacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        drawingView.setBrushOpacity(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

            }
        });

        findViewById(R.id.ic_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawingView.undo();
            }
        });

        findViewById(R.id.ic_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawingView.redo();
            }
        });

        findViewById(R.id.ic_erase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawingView.enableEraser();
                drawingView.updatePaint();
            }
        });

        findViewById(R.id.ic_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode string tells confirmClearPaint which drawing view to clear.
                confirmClearPaint("Paint");

            }
        });


    }

    /**
     * Gives magicDrawingView the same layout as the paint bar. The image icon shows the pattern
     * list scrolled to selectedMagicFile, the brush icon shows its sliders, and undo, redo and
     * clear act on magicDrawingView. It relies on magicPaintFiles having been listed by
     * onMenuSelected first.
     */
    private void setupMagicPaintButtons() {
        findViewById(R.id.ic_mpClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                canvasLayout.setClickable(true);
                magicDrawingView.setTouchable(false);
                findViewById(R.id.ll_mp_widget).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.ic_mpImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                magicImageList.setVisibility(View.VISIBLE);
                findViewById(R.id.ll_mpSeekBars).setVisibility(View.GONE);
                // magicPaintFiles is filled by the Magic Paint and Stickers menu entries. The list
                // is redrawn only when the stored file is found in it.
                for (int i = 0; i < magicPaintFiles.length; i++) {
                    if (magicPaintFiles[i].equals(selectedMagicFile)) {
                        selectedMagicIndex = i;
                        showMagicPaintImages();
                        break;
                    }
                }
                drawingView.disableEraser();
            }
        });

        findViewById(R.id.ic_mpBrush).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                magicImageList.setVisibility(View.GONE);
                findViewById(R.id.ll_mpSeekBars).setVisibility(View.VISIBLE);

                magicBrushSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        magicDrawingView.setBrushSize(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                magicOpacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        magicDrawingView.setBrushOpacity(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

            }
        });

        findViewById(R.id.ic_mpUUndo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                magicDrawingView.undo();
            }
        });

        findViewById(R.id.ic_mpRedo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                magicDrawingView.redo();
            }
        });

        findViewById(R.id.ic_mpErase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        findViewById(R.id.ic_mpClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing goes through the same confirmation dialog as the paint bar, with the
                // Magic Paint mode.
                confirmClearPaint("Magic Paint");
            }
        });


    }

    /**
     * Rebuilds the colour list, with paintColor passed as the current value. It scrolls so the
     * selected item starts at half the screen width less 21 dp; on a 1080 px screen at density 3
     * that is 540 - 63 = 477 px from the left. A new adapter and layout manager are made on every
     * call.
     */
    private void showPaintColors() {

        paintToolAdapter = new PaintToolAdapter(this, colorNames, paintColor, "Paint");

        paintColorList.setAdapter(paintToolAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.scrollToPositionWithOffset(selectedPaintIndex,
                (screenMetrics.getScreenSize(this).get(0) / 2) - screenMetrics.dpToPx(21));

        paintColorList.setLayoutManager(layoutManager);

    }

    /**
     * Works the same as showPaintColors for the magic paint pattern list, but passes the Magic
     * Paint mode to PaintToolAdapter.
     */
    private void showMagicPaintImages() {

        paintToolAdapter = new PaintToolAdapter(this, magicPaintFiles, selectedMagicFile, "Magic Paint");

        magicImageList.setAdapter(paintToolAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.scrollToPositionWithOffset(selectedMagicIndex,
                (screenMetrics.getScreenSize(this).get(0) / 2) - screenMetrics.dpToPx(21));

        magicImageList.setLayoutManager(layoutManager);

    }

    /**
     * Lists the current category folder, sorts it like the other asset lists and shows it in six
     * columns. Position 0 clears the background image, and every other position decodes
     * backgroundFiles[position - 1].
     */
    private void loadBackgroundImages() {
        try {
            backgroundFiles = getAssets().list("Backgrounds/" + currentBackgroundCategory);
            List<String> backgroundFileList = new ArrayList<>(Arrays.asList(backgroundFiles));
            Collections.sort(backgroundFileList, String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < backgroundFileList.size(); i++) {
                backgroundFiles[i] = backgroundFileList.get(i);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        assetAdapter = new StickerAdapter(EditorActivity.this, backgroundFiles, ("Backgrounds/" + currentBackgroundCategory));
        backgroundGrid.setNumColumns(6);
        backgroundGrid.setAdapter(assetAdapter);
        backgroundGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                if (position == 0) {
                    backgroundBitmap = null;
                } else {
                    try (InputStream backgroundStream = getAssets().open("Backgrounds/" + currentBackgroundCategory + "/" + backgroundFiles[position - 1])) {
                        backgroundBitmap = BitmapFactory.decodeStream(backgroundStream);
                        // A new image resets alpha, scale and tint to neutral and sets the option
                        // bars back to 0, opacity to full, so the options panel starts fresh for it.
                        backgroundView.setAlpha(255);
                        backgroundView.setScaleX(1);
                        backgroundView.setScaleY(1);
                        bgRedValue = 255;
                        bgGreenValue = 255;
                        bgBlueValue = 255;
                        backgroundView.setColorFilter(new LightingColorFilter(Color.rgb(bgRedValue, bgGreenValue, bgBlueValue), 0));
                        bgHeightBar.setProgress(0);
                        bgWidthBar.setProgress(0);
                        bgBlurBar.setProgress(0);
                        bgOpacityBar.setProgress(100);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                // This runs after both branches, so a null bitmap empties the view. If the asset
                // could not be opened, the field still holds the previous bitmap, and that bitmap
                // is set again.
                backgroundView.setImageBitmap(backgroundBitmap);
            }
        });
    }

    /**
     * Attaches the background sliders each time the options panel opens. Only the colour sliders
     * are loaded from fields here. The size, blur and opacity sliders keep their positions, which
     * loadBackgroundImages resets whenever a new image is picked.
     */
    private void initBackgroundBars() {
        bgRedBar.setProgress(bgRedValue);
        bgGreenBar.setProgress(bgGreenValue);
        bgBlueBar.setProgress(bgBlueValue);

        bgWidthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The background scale is 1 + progress / 100, so it only grows: 0 gives 1.0 and 50
                // gives 1.5. Shapes, in contrast, can shrink to half size.
                backgroundView.setScaleX(1 + (progress / 100f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        bgHeightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                backgroundView.setScaleY(1 + (progress / 100f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        bgRotateBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                backgroundView.setRotation(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        bgBlurBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This follows the same blur rule as shapes: unblurred at 0, and rerendered with
                // radius 10 + progress x 15 / 100 only at multiples of 4, so 20 gives 13.
                if (progress == 0) {
                    backgroundView.setImageBitmap(backgroundBitmap);
                } else {
                    if (progress % 4 == 0) {
                        jp.wasabeef.blurry.Blurry.with(EditorActivity.this).radius(10 + ((progress * 15) / 100)).from(backgroundBitmap).into(backgroundView);
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        bgRedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bgRedValue = progress;
                backgroundView.setColorFilter(new LightingColorFilter(Color.rgb(bgRedValue, bgGreenValue, bgBlueValue), 0));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        bgGreenBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bgGreenValue = progress;
                backgroundView.setColorFilter(new LightingColorFilter(Color.rgb(bgRedValue, bgGreenValue, bgBlueValue), 0));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        bgBlueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bgBlueValue = progress;
                backgroundView.setColorFilter(new LightingColorFilter(Color.rgb(bgRedValue, bgGreenValue, bgBlueValue), 0));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        bgOpacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The alpha is 55 + 2 x progress, which is 255 at progress 100, the value set when
                // a new image is picked.
                backgroundView.setAlpha(55 + (2 * progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Handles a menu label by comparing it with string resources, one if per entry. Each entry
     * decides which surfaces take input: whether the canvas is clickable and whether DrawingView
     * and MagicDrawingView are touchable. Panel entries show their part of the bottom widget
     * panel, or the paint or magic paint bar, and hide the others.
     */
    public void onMenuSelected(String menuName) {
        // This is the centre of the background view in its parent's coordinates; a 1080 x 607 view
        // at 0, 0 gives 540, 303.
        centerX = (int) (backgroundView.getX() + (backgroundView.getWidth() / 2));
        centerY = (int) (backgroundView.getY() + (backgroundView.getHeight() / 2));

        if (menuName.equals(getResources().getString(R.string.Add_Text))) {
            canvasLayout.setClickable(true);
            drawingView.setTouchable(false);
            magicDrawingView.setTouchable(false);
            TextStyle.getInstance().setCenterX(centerX);
            TextStyle.getInstance().setCenterY(centerY);
            // socialPosition 2, 3 and 8 start the text smaller, at a scale of 0.7 instead of 1.
            if (socialPosition == 2 || socialPosition == 3 || socialPosition == 8) {
                TextStyle.getInstance().setTextScale(0.7f);
            } else {
                TextStyle.getInstance().setTextScale(1f);
            }

            TextStyle.getInstance().setRotation(0f);
            // The text editor opens with TextStyle already holding the centre, the scale and a
            // zero rotation. onStart later reads TextStyle to see whether there is text to add.
            startActivity(new Intent(this, AddTextActivity.class));
            overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_out_top);
            if (findViewById(R.id.ll_p_widget).getVisibility() == View.VISIBLE) {
                findViewById(R.id.ll_p_widget).setVisibility(View.GONE);
            }
            if (findViewById(R.id.ll_mp_widget).getVisibility() == View.VISIBLE) {
                findViewById(R.id.ll_mp_widget).setVisibility(View.GONE);
            }
        }

        if (menuName.equals(getResources().getString(R.string.Backgrounds))) {
            canvasLayout.setClickable(true);
            drawingView.setTouchable(false);
            magicDrawingView.setTouchable(false);
            // When the tab bar reports one child, the tabs, the sub-tabs and the first panel are
            // set up, and the gradient bar starts hidden.
            if (backgroundTabs.getChildCount() == 1) {
                initBackgroundTabs();
                initBackgroundSubTabs();
                showBackgroundPanel();
                findViewById(R.id.ll_gradients_bar).setVisibility(View.GONE);
            }
            if (findViewById(R.id.ll_p_widget).getVisibility() == View.VISIBLE) {
                findViewById(R.id.ll_p_widget).setVisibility(View.GONE);
            }
            if (findViewById(R.id.ll_mp_widget).getVisibility() == View.VISIBLE) {
                findViewById(R.id.ll_mp_widget).setVisibility(View.GONE);
            }
            findViewById(R.id.ll_shape_widget).setVisibility(View.GONE);
            findViewById(R.id.ll_st_widget).setVisibility(View.GONE);
            findViewById(R.id.ll_bg_widget).setVisibility(View.VISIBLE);
            widgetsLayout.setVisibility(View.VISIBLE);
            widgetsLayout.startAnimation(slideUpIn);
            editorMenuList.setVisibility(View.GONE);
        }

        if (menuName.equals(getResources().getString(R.string.Gallery))) {
            // Without storage permission, the permission is requested and nothing else happens, so
            // the user has to choose Gallery again. Request code 1 is the one matched in
            // onActivityResult.
            if (checkStoragePermission()) {
                if (menuName.equals(getResources().getString(R.string.Gallery))) {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("image/*");
                    startActivityForResult(i, 1);
                }
            }
        }

        if (menuName.equals(getResources().getString(R.string.Shapes))) {
            drawingView.setTouchable(false);
            magicDrawingView.setTouchable(false);
            canvasLayout.setClickable(true);
            if (shapeTabs.getChildCount() == 1) {
                initShapeTabs();
                updateShapePanel();
                shapeGrid.setVisibility(View.VISIBLE);
                findViewById(R.id.ll_stroke_options).setVisibility(View.GONE);
            }
            if (findViewById(R.id.ll_p_widget).getVisibility() == View.VISIBLE) {
                findViewById(R.id.ll_p_widget).setVisibility(View.GONE);
            }
            if (findViewById(R.id.ll_mp_widget).getVisibility() == View.VISIBLE) {
                findViewById(R.id.ll_mp_widget).setVisibility(View.GONE);
            }
            findViewById(R.id.ll_st_widget).setVisibility(View.GONE);
            findViewById(R.id.ll_bg_widget).setVisibility(View.GONE);
            findViewById(R.id.ll_shape_widget).setVisibility(View.VISIBLE);
            widgetsLayout.setVisibility(View.VISIBLE);
            widgetsLayout.startAnimation(slideUpIn);
        }

        // Stickers turns off drawing input and locks the current sticker layer. It also lists the
        // magic paint patterns and loads the selected one as the magic brush. The tabs and sticker
        // grid are set up, the menu is hidden and the widget panel slides in.
        if (menuName.equals(getResources().getString(R.string.Stickers))) {
            drawingView.setClickable(false);
            magicDrawingView.setClickable(false);
            canvasLayout.setClickable(false);
            drawingView.setTouchable(false);
            magicDrawingView.setTouchable(false);
            stickerOverlay.setLocked(true);
            try {
                magicPaintFiles = getAssets().list("MagicPaint");
                List<String> magicPaintFileList = new ArrayList<>(Arrays.asList(magicPaintFiles));
                Collections.sort(magicPaintFileList, String.CASE_INSENSITIVE_ORDER);
                for (int i = 0; i < magicPaintFileList.size(); i++) {
                    magicPaintFiles[i] = magicPaintFileList.get(i);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try (InputStream patternStream = getAssets().open("MagicPaint/" + selectedMagicFile)) {
                magicDrawingView.setBrush(BitmapFactory.decodeStream(patternStream));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Of the clickable settings in this branch, these last ones are the ones that hold:
            // the canvas ends up clickable and the drawing view does not.
            canvasLayout.setClickable(true);
            drawingView.setClickable(false);
            // The text sticker leaves edit mode while sticker, paint or magic paint tools are in
            // use.
            deselectSticker(defaultTextSticker);
            setActiveTool(stickerOverlay);
            if (stickerTabs.getChildCount() == 1) {
                initStickerTabs();
                loadStickerList();
            }
            if (findViewById(R.id.ll_p_widget).getVisibility() == View.VISIBLE) {
                findViewById(R.id.ll_p_widget).setVisibility(View.GONE);
            }
            if (findViewById(R.id.ll_mp_widget).getVisibility() == View.VISIBLE) {
                findViewById(R.id.ll_mp_widget).setVisibility(View.GONE);
            }
            findViewById(R.id.ll_bg_widget).setVisibility(View.GONE);
            findViewById(R.id.ll_shape_widget).setVisibility(View.GONE);
            findViewById(R.id.ll_st_widget).setVisibility(View.VISIBLE);
            widgetsLayout.setVisibility(View.VISIBLE);
            widgetsLayout.startAnimation(slideUpIn);
            editorMenuList.setVisibility(View.GONE);
        }

        // Magic paint gets touch input while the plain drawing view loses it. The pattern list is
        // refreshed from assets, the current pattern is decoded as the brush, and the bar is wired
        // with its list scrolled to that pattern. The bar then slides down into view, and the
        // widget panel is left as it was.
        if (menuName.equals(getResources().getString(R.string.Magic_Paint))) {
            drawingView.setTouchable(false);
            magicDrawingView.setTouchable(true);
            try {
                magicPaintFiles = getAssets().list("MagicPaint");
                List<String> magicPaintFileList = new ArrayList<>(Arrays.asList(magicPaintFiles));
                Collections.sort(magicPaintFileList, String.CASE_INSENSITIVE_ORDER);
                for (int i = 0; i < magicPaintFileList.size(); i++) {
                    magicPaintFiles[i] = magicPaintFileList.get(i);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try (InputStream patternStream = getAssets().open("MagicPaint/" + selectedMagicFile)) {
                magicDrawingView.setBrush(BitmapFactory.decodeStream(patternStream));
            } catch (IOException e) {
                e.printStackTrace();
            }
            drawingView.setClickable(false);
            canvasLayout.setClickable(false);
            deselectSticker(defaultTextSticker);
            setActiveTool(stickerOverlay);
            setupMagicPaintButtons();
            showMagicPaintImages();
            if (findViewById(R.id.ll_p_widget).getVisibility() == View.VISIBLE) {
                findViewById(R.id.ll_p_widget).setVisibility(View.GONE);
            }
            findViewById(R.id.ll_mp_widget).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_mp_widget).startAnimation(slideDownIn);
        }

        // Paint is the only entry that makes DrawingView both touchable and clickable. The bar is
        // wired anew and its colour list is drawn.
        if (menuName.equals(getResources().getString(R.string.Paint))) {
            drawingView.setTouchable(true);
            magicDrawingView.setTouchable(false);
            drawingView.setClickable(true);
            canvasLayout.setClickable(true);
            deselectSticker(defaultTextSticker);
            setActiveTool(stickerOverlay);
            setupPaintButtons();
            showPaintColors();
            if (findViewById(R.id.ll_mp_widget).getVisibility() == View.VISIBLE) {
                findViewById(R.id.ll_mp_widget).setVisibility(View.GONE);
            }
            findViewById(R.id.ll_p_widget).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_p_widget).startAnimation(slideDownIn);
        }


    }

    /**
     * This is the public entry for changing the paint colour or magic pattern by value. A value
     * found in its list updates the stored index, redraws the list and applies it: the colour goes
     * to DrawingView, or the decoded pattern becomes MagicDrawingView's brush. The field is
     * assigned before the search, so an unmatched value is still stored.
     */
    public void applyPaintSelection(String mode, String value) {
        switch (mode) {
            case "Paint":
                paintColor = value;
                for (int i = 0; i < colorNames.length; i++) {
                    if (colorNames[i].equals(paintColor)) {
                        selectedPaintIndex = i;
                        showPaintColors();
                        drawingView.setColor(paintColor);
                        return;
                    }
                }
                // a colour not in the list falls through to the magic paint branch
            case "Magic Paint":
                selectedMagicFile = value;
                // magicPaintFiles must already be listed, which the Magic Paint and Stickers menu
                // entries do.
                for (int i = 0; i < magicPaintFiles.length; i++) {
                    if (magicPaintFiles[i].equals(selectedMagicFile)) {
                        selectedMagicIndex = i;
                        showMagicPaintImages();
                        try (InputStream patternStream = getAssets().open("MagicPaint/" + value)) {
                            magicDrawingView.setBrush(BitmapFactory.decodeStream(patternStream));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                break;
        }
    }


    /**
     * Shows the AdMob interstitial before saving when an id is set and the ad is loaded: the
     * loading dialog stays for 2000 ms, then the ad opens, and its close callback calls
     * onAdFinished. Every other case calls onAdFinished straight away, so the image is saved with
     * or without an ad.
     */
    private void showAdMobThenSave() {
        if (!adConfig.getAdmobInterstitialId().equalsIgnoreCase(""))
            if (adMobInterstitial != null) {
                if (adMobInterstitial.isLoaded()) {
                    loadingDialog.show("Ads Loading...");
                    new Handler().postDelayed(
                            new Runnable() {
                                public void run() {

                                    loadingDialog.hide();
                                    adMobInterstitial.show();
                                }
                            }, 2000);
                } else
                    onAdFinished();
            } else
                onAdFinished();
        else
            onAdFinished();

    }

    /**
     * Uses the same flow for the Facebook interstitial, which must also not be invalidated. Its
     * dismissal callback continues the save.
     */
    private void showFbThenSave() {
        if (!adConfig.getFbInterstitialId().equalsIgnoreCase(""))
            if (fbInterstitial != null) {
                if (fbInterstitial.isAdLoaded() && !fbInterstitial.isAdInvalidated()) {
                    loadingDialog.show("Ads Loading...");
                    new Handler().postDelayed(
                            new Runnable() {
                                public void run() {

                                    loadingDialog.hide();
                                    fbInterstitial.show();
                                }
                            }, 2000);
                } else
                    onAdFinished();
            } else
                onAdFinished();
        else
            onAdFinished();

    }

    private void setActiveTool(StickerImageView activeTool) {
        this.activeTool = activeTool;
    }

    /**
     * The previous selection leaves edit mode before the given sticker enters it. The sticker
     * passed in must not be null.
     */
    private void selectSticker(EditableStickerView sticker) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = sticker;
        sticker.setInEdit(true);
    }

    private void setViewsVisibility(final ArrayList<View> views, final int visibility) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    private void setStickersVisibility(final List<EditableStickerView> stickerViews, final int visibility) {
        for (View view : stickerViews) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Takes the previous selection out of edit mode, then stores the given sticker as
     * selectedSticker, also out of edit mode. Passing null clears the selection, and the null
     * check keeps the second setInEdit from running in that case.
     */
    private void deselectSticker(EditableStickerView sticker) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = sticker;

        if (selectedSticker != null) {
            sticker.setInEdit(false);
        }
    }

    /**
     * Each call makes a new full-size StickerImageView layer holding one DrawableSticker from the
     * asset, adds it to stickerContainer and overlayViews, and makes it the current
     * stickerOverlay. The previous layer stays on screen. If the asset cannot be opened, the
     * drawable is built from a null bitmap.
     */
    private void addStickerFromAsset(final String stickerAsset) {
        stickerOverlay = new StickerImageView(this);

        Bitmap overlayBitmap = null;
        try (InputStream stream = getAssets().open(stickerAsset)) {
            overlayBitmap = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapDrawable dr = new BitmapDrawable(getResources(), overlayBitmap);
        stickerOverlay.addSticker(new DrawableSticker(dr));

        stickerContainer.addView(stickerOverlay, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        overlayViews.add(stickerOverlay);
        stickerOverlay.refresh();

    }

    /**
     * After confirmation, hides every text sticker and image sticker layer, removes the background
     * image and clears both drawing views. The stickers are only made invisible, so they stay in
     * their lists and in the layout, and saving does not treat the canvas as empty. Shapes and the
     * gradient preview are left as they are.
     */
    private void confirmEraseDrawing() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int choice) {
                switch (choice) {
                    case DialogInterface.BUTTON_POSITIVE:
                        setStickersVisibility(stickerViews, View.INVISIBLE);
                        setViewsVisibility(overlayViews, View.INVISIBLE);
                        if (backgroundView.getDrawable() != null) {
                            backgroundView.setImageDrawable(null);
                        }
                        drawingView.clearDrawing();
                        magicDrawingView.clear();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.erase_msg)).setPositiveButton(getString(R.string.yes), dialogClickListener)
                .setNegativeButton(getString(R.string.CANCEL), dialogClickListener).show();

    }

    /**
     * Asks before clearing one drawing view. The mode is the Paint or Magic Paint string passed by
     * the bars' clear icons.
     */
    private void confirmClearPaint(String mode) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to erase this drawing?");
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mode == "Paint") {
                    drawingView.clearDrawing();
                } else if (mode == "Magic Paint") {
                    magicDrawingView.clear();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
            }
        });
        builder.show();
    }

    /**
     * Yes finishes the activity with a slide transition without saving anything, and Cancel only
     * closes the dialog.
     */
    private void confirmExit() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int choice) {
                switch (choice) {
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.cancel_msg)).setPositiveButton(getString(R.string.yes), dialogClickListener)
                .setNegativeButton(getString(R.string.CANCEL), dialogClickListener).show();

    }

    /**
     * Preloads the interstitial of the configured type. AdMob skips an ad that is loading or
     * already loaded, and the Facebook path skips one that is already loaded.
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
        if (networkChecker.isNetworkAvailable()) {
            if (!adConfig.getAdmobInterstitialId().equalsIgnoreCase("")) {
                if (adMobInterstitial != null) {
                    try {
                        // Exceptions from the AdMob load are swallowed, which leaves the ad
                        // unloaded, so showAdMobThenSave then saves without it.
                        if (!(adMobInterstitial.isLoading() || adMobInterstitial.isLoaded())) {
                            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                            adMobInterstitial.loadAd(adRequest);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

    private void loadFbInterstitial() {
        if (networkChecker.isNetworkAvailable()) {
            if (!adConfig.getFbInterstitialId().equalsIgnoreCase("")) {
                if (fbInterstitial != null) {
                    if (!fbInterstitial.isAdLoaded()) {
                        fbInterstitial.loadAd();
                    }
                }
            }
        }
    }

    /**
     * Adds a standard-size AdMob banner to the ad container and starts loading it, but only when a
     * banner id is set.
     */
    public void addAdMobBanner() {
        if (!adConfig.getAdmobBannerId().equalsIgnoreCase("")) {
            com.google.android.gms.ads.AdView bannerAdView = new com.google.android.gms.ads.AdView(appContext);
            bannerAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            bannerAdView.setAdUnitId(adConfig.getAdmobBannerId());

            com.google.android.gms.ads.AdRequest bannerAdRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            bannerAdView.loadAd(bannerAdRequest);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            adContainer.addView(bannerAdView, layoutParams);
        }

    }

    /**
     * Adds a 50 dp tall Facebook banner to the ad container and loads it, but only when a banner
     * id is set.
     */
    public void addFbBanner() {
        if (!adConfig.getFbBannerId().equalsIgnoreCase("")) {
            AdView adView = new AdView(appContext, adConfig.getFbBannerId(), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.loadAd();
        }
    }


    /**
     * On API 23 and up, returns true only when write access is already granted. Otherwise it
     * requests write and read access with request code 1 and returns false, so the caller stops.
     * Below API 23 it always returns true.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{
                        android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            } else
                return true;
        }
        return true;
    }

    /**
     * Writes the canvas as a PNG in a folder under the public Pictures directory and opens the
     * preview. It stops early without permission, or when there are neither text stickers nor
     * image layers. The name carries a yyyyMMdd_HHmmss timestamp, so two saves within one second
     * share a name and the older file is deleted.
     */
    public void saveDrawingToFile() {
        if (!checkStoragePermission()) return;
        if (overlayViews.isEmpty() && stickerViews.isEmpty()) {
            Toast.makeText(this, "Add Some Name or Stickers", Toast.LENGTH_LONG).show();
            return;
        }

        // The selected text sticker leaves edit mode before the snapshot is taken.
        deselectSticker(defaultTextSticker);
        setActiveTool(stickerOverlay);

        File path = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Name Art Maker");
        if (!path.exists()) {
            path.mkdirs();
        }
        String fileName;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        fileName = "Image-" + timeStamp + ".png";
        File file = new File(path, fileName);
        if (file.exists()) {
            file.delete();
        }

        // The snapshot comes from the drawing cache at on-screen size and is then scaled to
        // canvasWidth x canvasHeight without filtering; a 1080 x 607 view becomes 1920 x 1080 for
        // those extras.
        canvasLayout.setDrawingCacheEnabled(true);
        canvasLayout.buildDrawingCache();
        Bitmap canvasBitmap = canvasLayout.getDrawingCache();

        canvasBitmap = Bitmap.createScaledBitmap(canvasBitmap, canvasWidth, canvasHeight, false);

        // A failure while writing the file removes what was written, shows a toast and stops
        // here: no media store entry, no preview, and the editor stays open.
        try (FileOutputStream ostream = new FileOutputStream(file)) {
            // compress returns false when it cannot write, and that is turned into an exception so
            // the catch below handles it like an I/O error.
            if (!canvasBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream)) {
                throw new IOException("PNG not written");
            }
            ostream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            canvasLayout.setDrawingCacheEnabled(false);
            Toast.makeText(this, "Image not saved", Toast.LENGTH_LONG).show();
            return;
        }

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.DESCRIPTION, "Name Art Maker Application Android");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        // The bucket id is the hash code of the lower-cased full path, and the bucket name is the
        // lower-cased file name.
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, file.toString().toLowerCase(Locale.US).hashCode());
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, file.getName().toLowerCase(Locale.US));
        // The file path goes into the _data column so the media store entry points at the written
        // file.
        values.put("_data", file.getAbsolutePath());

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // The drawing cache is switched off again once the PNG is written, as the failure path
        // above also does.
        canvasLayout.setDrawingCacheEnabled(false);

        // The saved file is handed over through the TextStyle singleton, and no intent extras are
        // set.
        TextStyle.getInstance().setPreviewFile(file);

        startActivity(new Intent(EditorActivity.this, PreviewActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        canvasLayout.setBackgroundColor(getResources().getColor(R.color.white));
        finish();
    }

    /**
     * Continues the save after an ad closes or is skipped: it starts loading the next
     * interstitial, saves, and then unlocks the current sticker layer. When saving succeeds, the
     * activity is already finishing by the time the layer is unlocked.
     */
    public void onAdFinished() {
        loadAds();
        saveDrawingToFile();
        stickerOverlay.setLocked(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or empty results are ignored. Request code 1 is the gallery pick started in
        // onMenuSelected. Its URI is handed on together with the same cache path for every pick
        // and the ratio from the ratioW and ratioH extras. A result under UCrop.REQUEST_CROP brings
        // back a URI that becomes the background image.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 1) {

                UCrop.Options options = new UCrop.Options();
                options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                options.setActiveWidgetColor(getResources().getColor(R.color.colorAccent));
                options.setToolbarWidgetColor(getResources().getColor(R.color.black));

                Uri sourceUri = data.getData();
                File cacheDir = new File(getCacheDir(), "tempCropImage");

                UCrop.of(sourceUri, Uri.fromFile(cacheDir)).withAspectRatio(ratioWidth, ratioHeight).withOptions(options).start(EditorActivity.this);

            } else if (requestCode == UCrop.REQUEST_CROP) {
                Uri resultUri = UCrop.getOutput(data);
                // Clearing first makes the ImageView load the image again. The crop output is
                // written to the same cache file every time, and setting an equal URI would be
                // skipped. backgroundBitmap is not changed here.
                backgroundView.setImageURI(null);
                backgroundView.setImageURI(resultUri);
            }
        }
    }

    /**
     * Back closes the innermost open panel in this order: the bottom widget panel, then the magic
     * paint bar, then the paint bar. Only when none is open does it ask to exit. The menu list is
     * made visible in every case, including behind the exit dialog.
     */
    @Override
    public void onBackPressed() {
        if (widgetsLayout.getVisibility() == View.VISIBLE) {
            widgetsLayout.setVisibility(View.GONE);
            widgetsLayout.startAnimation(slideUpOut);
        } else if (findViewById(R.id.ll_mp_widget).getVisibility() == View.VISIBLE) {
            findViewById(R.id.ll_mp_widget).setVisibility(View.GONE);
        } else if (findViewById(R.id.ll_p_widget).getVisibility() == View.VISIBLE) {
            findViewById(R.id.ll_p_widget).setVisibility(View.GONE);
        } else {
            confirmExit();
        }
        editorMenuList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ic_bgClose:
                widgetsLayout.setVisibility(View.GONE);
                widgetsLayout.startAnimation(slideUpOut);
                editorMenuList.setVisibility(View.VISIBLE);
                break;

            // There is no break here: closing the shape panel also hides the shape options, the
            // same action as ic_shapeOClose.
            case R.id.ic_shapeClose:
                widgetsLayout.setVisibility(View.GONE);
                widgetsLayout.startAnimation(slideUpOut);
            case R.id.ic_shapeOClose:
                findViewById(R.id.ll_shape_options).setVisibility(View.GONE);
                break;

            case R.id.ic_stClose:
                widgetsLayout.setVisibility(View.GONE);
                widgetsLayout.startAnimation(slideUpOut);
                editorMenuList.setVisibility(View.VISIBLE);
                break;

            case R.id.ic_bgoClose:
                findViewById(R.id.ll_bg_options).setVisibility(View.GONE);
                editorMenuList.setVisibility(View.VISIBLE);
                break;
            case R.id.ic_bg_options:
                // The options need an image picked from the background grid. A cropped gallery
                // image does not set backgroundBitmap, so it does not count.
                if (backgroundBitmap != null) {
                    initBackgroundBars();
                    findViewById(R.id.ll_bg_options).setVisibility(View.VISIBLE);
                } else
                    Toast.makeText(this, "Please select background first", Toast.LENGTH_LONG).show();
                break;

            case R.id.ic_shape_options:
                if (shapeBitmap != null) {
                    // The sliders are loaded from the stored shape values and rewired every time
                    // the options open.
                    initShapeOptionBars();
                    findViewById(R.id.ll_shape_options).setVisibility(View.VISIBLE);
                } else
                    Toast.makeText(this, "Please select shape first", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Paints gradientPreview with the selected gradient through a PaintDrawable whose
     * ShaderFactory builds the shader when the drawable is resized. The gradient spans the
     * preview's own size: horizontal linear runs from x 0 to its width, and vertical linear runs
     * down its height. Radial is centred with a radius equal to the full width, and sweep turns
     * around the centre. Linear and radial mirror beyond their ends.
     */
    private void applyGradientBackground() {
        if (gradientColors.length > 0) {
            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    Shader shader = null;
                    // The colours are parsed again on every resize from the strings stored by the
                    // grid tap.
                    gradientColorInts = new int[gradientColors.length];
                    for (int i = 0; i < gradientColors.length; i++) {
                        gradientColorInts[i] = Color.parseColor(gradientColors[i]);
                    }
                    if (gradientType == "Linear") {
                        if (gradientDirection == "Horizontal") {
                            shader = new LinearGradient(0, 0, gradientPreview.getWidth(), 0, gradientColorInts, null, Shader.TileMode.MIRROR);
                        } else if (gradientDirection == "Vertical") {
                            shader = new LinearGradient(0, 0, 0 , gradientPreview.getHeight(), gradientColorInts, null, Shader.TileMode.MIRROR);
                        }
                    } else if (gradientType == "Radial") {
                        shader = new RadialGradient(gradientPreview.getWidth() / 2, gradientPreview.getHeight() / 2, gradientPreview.getWidth(),
                                gradientColorInts, null, Shader.TileMode.MIRROR);
                    } else if (gradientType == "Sweep") {
                        shader = new SweepGradient((gradientPreview.getWidth() / 2), (gradientPreview.getHeight() / 2),
                                gradientColorInts, null);
                    }

                    return shader;
                }
            };
            PaintDrawable drawable = new PaintDrawable();
            drawable.setShape(new RectShape());
            drawable.setShaderFactory(shaderFactory);
            gradientPreview.setBackgroundDrawable(drawable);
        } else {
            Toast.makeText(this, "Please Select Gradient First", Toast.LENGTH_LONG).show();
        }
    }

}
