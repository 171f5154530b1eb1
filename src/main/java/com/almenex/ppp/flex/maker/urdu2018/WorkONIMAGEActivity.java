/*
 * Runs a full-screen editor that builds one picture from a 2100 by 2100 background and draggable
 * overlays: typed Urdu text rendered to bitmaps, a poetry image and a cropped user photo. Toolbar
 * buttons open the text popup with its Urdu keyboard, an asset font list, colour pickers and other
 * activities, and their results come back through onActivityResult. Every overlay change goes
 * through setTatooImage. It keeps three maps in step (key to slot, slot to key, slot to overlay
 * handle) and appends each placed bitmap to the undo list that the undo and redo buttons walk.
 * Reset, the back key and saving read or clear this shared state, while ads, image loading and a
 * storage permission check are set up once in onCreate.
 */
package com.almenex.ppp.flex.maker.urdu2018;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.almenex.ppp.flex.maker.urdu2018.TabView.BackgroundImagesActivity;
import com.almenex.ppp.flex.maker.urdu2018.TabView.PoetryActivity;
import com.almenex.ppp.flex.maker.urdu2018.TabView.PreferenceData;
import com.almenex.ppp.flex.maker.urdu2018.UrduKeyBoard.UrduKeyBoard;
import com.almenex.ppp.flex.maker.urdu2018.constant.Constant;
import com.almenex.ppp.flex.maker.urdu2018.constant.SaveToStorageUtil;
import com.almenex.ppp.flex.maker.urdu2018.data.DataClass;
import com.almenex.ppp.flex.maker.urdu2018.dragListener.DraggableBitmap;
import com.almenex.ppp.flex.maker.urdu2018.dragListener.DraggableImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.photo.common.MenuActivityHelper;
import com.photo.common.PhotoConstant;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

/**
 * The activity is its own click listener for every toolbar button, dispatching on the view id in
 * onClick, and it receives the answers to permission requests made through the inner
 * MarshMallowPermission helper.
 */
public class WorkONIMAGEActivity extends Activity implements OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Request codes passed to ActivityCompat.requestPermissions by MarshMallowPermission and
     * matched again in onRequestPermissionsResult; the values must stay distinct for the switch
     * there to tell the answers apart.
     */
    public final static int RECORD_PERMISSION_REQUEST_CODE = 1;
    public final static int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    public final static int CAMERA_PERMISSION_REQUEST_CODE = 3;
    public final static int SYSTEM_ALERT_WINDOW_PERMISSION_REQUEST_CODE = 4;
    public final static int GET_TASKS_PERMISSION_REQUEST_CODE = 5;
    /**
     * Becomes true only when a font or a text colour is applied to existing text. The reset button
     * refuses to act until then, and reset and the back key set it false again.
     */
    private boolean isAnySelected = false;
    private ImageView user_img, frame_img, txt_img, font_img, font_img_color, poetry_img_color, petory_img;
    private LinearLayout list_parent;
    private HorizontalScrollView scroll_view;
    /**
     * Thumbnails built by addView for the current asset list. Each ImageView's id equals its array
     * position, and the click handler uses that id as an index into the file names.
     */
    private ImageView[] arrayImage;
    /**
     * Editing surface that holds the background and all overlays. Its add, replace, undo and
     * removeAll calls are the only way the activity changes what is drawn, and its drawing cache
     * is what saveImage writes out.
     */
    private DraggableImageView edits;
    private boolean fontOpen = false;
    /**
     * Result of splitting the chosen font file name, so font[0] is the name without the .png part;
     * for example "abc.png" gives "abc". Null means new text uses the default typeface.
     */
    private String[] font = null;
    private ImageView customGallery;
    /**
     * A color_code of 0 means no colour has been chosen yet, and text renders switch it to
     * Color.RED. random is picked once in onCreate in the range 0 to 19. It chooses the starting
     * background, which reset restores.
     */
    private int color_code = 0, random;
    private ImageView undoBtn, redoBtn, resetBtn, saveBtn;

    private Bitmap bitmap;

    public ViewFlipper viewFlipper;
    public EditText et;
    private InputMethodManager imm;
    public InterstitialAd mInterstitialAd;

    /**
     * backimg decides where a cropped gallery image goes: true makes it the user photo overlay and
     * false makes it the background. poetrybool turns true once a poetry result is returned, and
     * it gates the poetry colour button.
     */
    private boolean backimg, poetrybool = false;

    /**
     * Asset folder the thumbnail list was built from. addView compares the folder name with
     * "font", ignoring case, to decide whether a thumbnail click restyles text.
     */
    private String tattooFolderName;
    /**
     * Maps a 1-based overlay slot to the value returned by edits.addOverlayBitmap. A slot found
     * here is replaced instead of being added a second time.
     */
    private HashMap<Integer, Integer> replaceMap;
    private int hashmapCounter = 0;
    /**
     * Maps an overlay key ("Frame", "Poetry", "UserPhoto" or the typed text itself) to its 1-based
     * slot. The font and colour handlers treat a text as existing only when it has a key here.
     */
    private HashMap<String, Integer> hashMapCounter = new HashMap<String, Integer>();
    /**
     * Reverse lookup from slot to key. It is stored under the counter value before the increment,
     * so its keys start at 0 while the slots in hashMapCounter start at 1. isTextSelected reads it
     * with the surface's active index.
     */
    private HashMap<Integer, String> hashMapStrings;
    /**
     * Text that the next font or colour change will re-render. The text popup clears it,
     * textAsBitmap overwrites it with whatever it renders, and a selected text overlay replaces it
     * in the restyle handlers.
     */
    private String lastEditTextTxt = null;

    RelativeLayout poplayout;
    /**
     * Gates the save button. It is set by placing text, by a gallery background, and by a result
     * from the frame or poetry pickers.
     */
    private boolean save_bool = false;
    /**
     * Both become true only after the text popup places a text. The frame, gallery, photo, poetry,
     * undo and redo buttons clear them, so the font and text-colour buttons need freshly placed
     * text after any of those.
     */
    private boolean fontstyle, font_textcolor;
    /**
     * Each placed overlay bitmap is appended as a DataClass holding its slot and the bitmap. Undo
     * moves the last entry onto redoArrayList, and redo moves it back.
     */
    private ArrayList<DataClass> undoArrayList = new ArrayList<DataClass>();
    private ArrayList<DataClass> redoArrayList = new ArrayList<DataClass>();

    private Typeface externalFont;
    /**
     * final_bitmap holds the last saved composite. poetryBitmap keeps the poetry image as it was
     * decoded, so that each recolour starts from it.
     */
    public Bitmap final_bitmap, poetryBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView adds content, or the window
        // throws. The fullscreen flag then hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tatto_activity);
        //  ADMOB SETTING ADDING KEY
        LinearLayout linearLayout = findViewById(R.id.adlayout);
        // The banner ad is built in code and added to the adlayout container. The container is
        // then hidden when no network is active or connecting.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.adMobId));
        linearLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //  CHECK CONNECTIONS
        if (isconnected()) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        hashMapStrings = new HashMap<Integer, String>();
        poplayout = findViewById(R.id.popup);
        imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        externalFont = Typeface.createFromAsset(getAssets(), "me_quran_volt_newmet.ttf");
        viewFlipper = findViewById(R.id.vf);
        et = findViewById(R.id.editTxt);
        // interstitial ADd [UNITS]
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interadMobId));
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                super.onAdClosed();
            }
        });
        // Only write access to external storage is checked at start. When the system says a
        // rationale should be shown, the request shows a toast instead of asking.
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(WorkONIMAGEActivity.this);
        if (!marshMallowPermission.checkPermissionForExternalStorage()) {
            marshMallowPermission.requestPermissionForExternalStorage();
        }
        //   UNIVERSAL IMAGE LOADER
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getApplicationContext());
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        edits = findViewById(R.id.editPhoto);

        //  SETTING IDs
        frame_img = findViewById(R.id.frameBtn);
        user_img = findViewById(R.id.userPhotoBtn);
        txt_img = findViewById(R.id.txtBtn);
        font_img = findViewById(R.id.fontBtn);
        font_img_color = findViewById(R.id.fontColorBtn);
        poetry_img_color = findViewById(R.id.fontColorBtn1);
        petory_img = findViewById(R.id.petoryBtn);
        customGallery = findViewById(R.id.customgallery);

        undoBtn = findViewById(R.id.undoBtn);
        redoBtn = findViewById(R.id.redoBtn);
        resetBtn = findViewById(R.id.resetBtn);
        saveBtn = findViewById(R.id.saveBtn);

        //  RANDOM NUMBER GENRATOR FOR BACKGROUND
        random = new Random().nextInt((20 - 0) + 0) + 0;
        replaceMap = new HashMap<Integer, Integer>();
        Bitmap bitmap1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Constant.friendshipGallery[random]), 2100, 2100, true);
        edits.setImageBitmap(bitmap1);
        scroll_view = findViewById(R.id.scrollView);
        list_parent = findViewById(R.id.listParentLayout);
        //      ON CLICK LISTENRER
        frame_img.setOnClickListener(this);
        user_img.setOnClickListener(this);
        txt_img.setOnClickListener(this);
        font_img.setOnClickListener(this);
        font_img_color.setOnClickListener(this);
        poetry_img_color.setOnClickListener(this);
        petory_img.setOnClickListener(this);
        customGallery.setOnClickListener(this);
        undoBtn.setOnClickListener(this);
        redoBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    /**
     * Builds a fresh request each time. It is called from onCreate, after the interstitial closes,
     * and in onResume.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * True when there is an active network that is connected or connecting. A null active network
     * gives false.
     */
    private boolean isconnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds the horizontal thumbnail list from the asset files in FolderName, removing the
     * previous items first. Each item is a RelativeLayout with an itembg background child, and the
     * image is pinned to that child's four edges with a 5 pixel margin. A thumbnail click restyles
     * text only for the "font" folder. For any folder the click also hides the list and marks it
     * closed.
     */
    private void addView(final String[] allFileNames, final String FolderName) {
        arrayImage = new ImageView[allFileNames.length];
        list_parent.removeAllViews();
        for (int i = 0; i < allFileNames.length; i++) {
            arrayImage[i] = new ImageView(this);
            arrayImage[i].setAdjustViewBounds(true);
            // A file that fails to decode gives a null bitmap, which leaves that thumbnail empty.
            arrayImage[i].setImageBitmap(getBitmapFromAsset(allFileNames[i], FolderName));
            // The ids are the array positions 0 to n-1, and the click handler reads them back as
            // the file index.
            arrayImage[i].setId(i);
            RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
            RelativeLayout relativeLayout1 = new RelativeLayout(getApplicationContext());
            relativeLayout1.setId(View.generateViewId());
            relativeLayout1.setBackgroundResource(R.drawable.itembg);
            relativeLayout.addView(relativeLayout1, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_LEFT, relativeLayout1.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, relativeLayout1.getId());
            params.addRule(RelativeLayout.ALIGN_TOP, relativeLayout1.getId());
            params.addRule(RelativeLayout.ALIGN_BOTTOM, relativeLayout1.getId());
            params.setMargins(5, 5, 5, 5);
            relativeLayout.addView(arrayImage[i], params);
            arrayImage[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = view.getId();
                    if (FolderName.equalsIgnoreCase("font")) {
                        // When a text overlay is selected, its slot number is used to look up which
                        // text it holds. Restyling then applies to the selected text instead of
                        // the last typed one.
                        if (isTextSelected()) {
                            lastEditTextTxt = hashMapStrings.get(edits.getActiveBitmapIndex());
                        }
                        boolean isTextExists = false;
                        // The loop tests the same condition on every pass. isTextExists therefore
                        // ends true only when undoArrayList is non-empty and lastEditTextTxt has a
                        // slot in hashMapCounter.
                        for (int i = undoArrayList.size() - 1; i >= 0; i--) {
                            if (hashMapCounter.get(lastEditTextTxt) != null) {
                                isTextExists = true;
                                break;
                            } else {
                                isTextExists = false;
                            }
                        }

                        if (isTextExists) {

                            isAnySelected = true;
                            // split takes a regular expression, so "abc.png" gives ["abc"].
                            // font[0] then names the .ttf file that textAsBitmap loads from the
                            // fonts asset folder.
                            font = allFileNames[index].split(".png");
                            if (color_code == 0) {
                                color_code = Color.RED;
                            }
                            // The text is re-rendered at size 80 in the current colour. It keeps
                            // the same key, so setTatooImage replaces the existing overlay rather
                            // than adding another one.
                            Bitmap bitmap = textAsBitmap(lastEditTextTxt, 80, color_code, font[0]);
                            if (bitmap != null) {
                                setTatooImage(bitmap, lastEditTextTxt);
                            }
                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(), "No Text Entered yet...", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                    }
                    // Picking any thumbnail closes the list, and the next font button press
                    // rebuilds it from the assets.
                    fontOpen = false;
                    scroll_view.setVisibility(View.GONE);
                }
            });
            list_parent.addView(relativeLayout);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.customgallery:
                // Clears the temp file that case 202 later reads, then opens the gallery. With
                // backimg false, the cropped result replaces the background.
                backimg = false;
                MenuActivityHelper.clearCameraTempFile();
                MenuActivityHelper.callGalleryApp(WorkONIMAGEActivity.this);

                fontstyle = false;
                font_textcolor = false;
                break;
            case R.id.frameBtn:
                Intent frame = new Intent(WorkONIMAGEActivity.this, BackgroundImagesActivity.class);
                // Request code 4 is handled in onActivityResult, where the returned position picks
                // a background resource.
                startActivityForResult(frame, 4);

                fontstyle = false;
                font_textcolor = false;
                break;

            case R.id.userPhotoBtn:
                // With backimg true, the cropped gallery image becomes the "UserPhoto" overlay
                // instead of the background.
                backimg = true;

                MenuActivityHelper.clearCameraTempFile();
                MenuActivityHelper.callGalleryApp(WorkONIMAGEActivity.this);

                fontstyle = false;
                font_textcolor = false;
                break;

            case R.id.txtBtn:
                // Starting a new text clears both the field and lastEditTextTxt, so the popup
                // always begins empty.
                et.setText("");
                lastEditTextTxt = "";
                poplayout.setVisibility(View.VISIBLE);
                // The system soft keyboard is hidden. The custom Urdu keyboard is built inside
                // viewFlipper instead, after its old views are removed, so only one keyboard is
                // shown.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                Animation slideUp = AnimationUtils.loadAnimation(WorkONIMAGEActivity.this, R.anim.botton_in);
                viewFlipper.setAnimation(slideUp);
                viewFlipper.startAnimation(slideUp);
                viewFlipper.removeAllViews();
                new UrduKeyBoard(WorkONIMAGEActivity.this, et, viewFlipper, null);
                viewFlipper.setVisibility(View.VISIBLE);
                viewFlipper.bringToFront();
                // Touching the field rebuilds the Urdu keyboard and sets Constant.BACK_ACTION, so
                // the next back key only hides the keyboard. Returning false lets the EditText
                // handle the touch itself, for example to move the cursor.
                et.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        viewFlipper.removeAllViews();
                        new UrduKeyBoard(WorkONIMAGEActivity.this, et, viewFlipper, null);
                        viewFlipper.setVisibility(View.VISIBLE);
                        viewFlipper.bringToFront();
                        Constant.BACK_ACTION = true;
                        return false;
                    }
                });
                // These listeners are set again on every press of the text button.
                // setOnClickListener replaces the previous ones, so a single tap never runs twice.
                final ImageView okbutton = findViewById(R.id.okButton);
                final ImageView canclebutton = findViewById(R.id.cancelButton);
                okbutton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // An empty entry only shows a toast. Otherwise the text is rendered in the
                        // current colour (red by default) and the current font, then placed as an
                        // overlay keyed by the text itself.
                        if (et.getText() != null) {
                            if (et.getText().toString().equalsIgnoreCase("")) {
                                Toast toast = Toast.makeText(getApplicationContext(), "No Text Entered yet...", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                fontstyle = true;
                                font_textcolor = true;
                                save_bool = true;
                                if (color_code == 0) {
                                    color_code = Color.RED;
                                }
                                Bitmap bitmap = null;
                                // lastEditTextTxt must hold the text before setTatooImage runs,
                                // because that method picks its text branch by comparing the
                                // argument with this field; textAsBitmap also sets it.
                                lastEditTextTxt = et.getText().toString();
                                if (font == null) {
                                    bitmap = textAsBitmap(et.getText().toString(), 80, color_code, null);
                                } else {
                                    bitmap = textAsBitmap(et.getText().toString(), 80, color_code, font[0]);
                                }
                                if (bitmap != null) {
                                    setTatooImage(bitmap, lastEditTextTxt);
                                    poplayout.setVisibility(View.GONE);
                                    // Cleared after placing. The next font or colour change then
                                    // acts on a selected text overlay, or finds no text and shows
                                    // a toast.
                                    lastEditTextTxt = "";
                                } else {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Error...", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }
                        } else {
                            Toast.makeText(WorkONIMAGEActivity.this, "No Text Entered yet...", Toast.LENGTH_LONG).show();
                        }
                        // The popup is hidden on every path, including the empty-text toast.
                        poplayout.setVisibility(View.GONE);
                    }
                });

                canclebutton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        poplayout.setVisibility(View.GONE);

                    }
                });
                break;

            case R.id.fontBtn:
                // fontstyle is true only after a text was placed and no clearing button has been
                // pressed since.
                if (!fontstyle) {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Text Entered Yet...", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // The button toggles the thumbnail list, and fontOpen records whether the list
                    // is open.
                    if (fontOpen) {
                        fontOpen = false;
                        if (scroll_view.getVisibility() == View.VISIBLE) {
                            scroll_view.setVisibility(View.GONE);
                        }
                    } else {
                        fontOpen = true;
                        if (scroll_view.getVisibility() == View.GONE) {
                            scroll_view.setVisibility(View.VISIBLE);
                        }
                        AssetManager assetManager = getAssets();
                        tattooFolderName = "font";
                        // Lists the files in the "font" asset folder. A failure is ignored and
                        // leaves the list showing whatever it held before.
                        try {
                            String[] allFileNames = assetManager.list(tattooFolderName);
                            addView(allFileNames, tattooFolderName);
                        } catch (Exception e) {
                        }
                    }
                }
                break;

            case R.id.fontColorBtn:
                if (font_textcolor) {
                    showTextColorPicker();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Text Entered Yet...", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;

            case R.id.fontColorBtn1:
                if (poetrybool) {
                    showPoetryColorPicker();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Poetry is not selected...", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;

            case R.id.petoryBtn:

                Intent poetory = new Intent(WorkONIMAGEActivity.this, PoetryActivity.class);
                // Request code 5 returns a poetry position, which becomes the "Poetry" overlay.
                startActivityForResult(poetory, 5);
                fontstyle = false;
                font_textcolor = false;
                break;

            case R.id.undoBtn:
                fontstyle = false;
                font_textcolor = false;
                // The slot of the last undo entry is used to remove that overlay from the surface,
                // passing slot minus 1, and the entry moves to the redo list. The loop then looks
                // back for an earlier entry of the same slot and puts its bitmap back, so undoing
                // a restyle shows the previous style. For example, text placed in red in slot 1
                // and recoloured blue gives entries (1, red) and (1, blue); undo removes blue and
                // restores red.
                if (undoArrayList.size() > 0) {
                    int hashIndex = undoArrayList.get(undoArrayList.size() - 1).hashIndex;
                    edits.undoBitmap(hashIndex - 1);
                    redoArrayList.add(undoArrayList.get(undoArrayList.size() - 1));
                    undoArrayList.remove(undoArrayList.size() - 1);
                    // restore the previous state of the same overlay, if any
                    for (int i = undoArrayList.size() - 1; i >= 0; i--) {
                        if (undoArrayList.get(i).hashIndex == hashIndex) {
                            DraggableBitmap draggableBitmap = new DraggableBitmap(undoArrayList.get(i).hashBitmap);
                            // A slot not yet in replaceMap is added and recorded. A known slot is
                            // replaced, passing slot minus 1.
                            if (!replaceMap.containsKey(undoArrayList.get(i).hashIndex)) {
                                replaceMap.put(undoArrayList.get(i).hashIndex, edits.addOverlayBitmap(draggableBitmap));
                            } else {
                                edits.replaceOverlayBitmap(draggableBitmap, (undoArrayList.get(i).hashIndex) - 1);
                            }
                            break;
                        }
                    }

                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Step For Undo", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                break;

            case R.id.redoBtn:
                fontstyle = false;
                font_textcolor = false;
                // Redo takes the newest redo entry and adds or replaces its bitmap by the same
                // slot rule as undo. It then returns the entry to the end of the undo list.
                if (redoArrayList.size() > 0) {
                    DraggableBitmap draggableBitmap = new DraggableBitmap(redoArrayList.get(redoArrayList.size() - 1).hashBitmap);
                    if (!replaceMap.containsKey(redoArrayList.get(redoArrayList.size() - 1).hashIndex)) {
                        replaceMap.put(redoArrayList.get(redoArrayList.size() - 1).hashIndex, edits.addOverlayBitmap(draggableBitmap));
                    } else {
                        edits.replaceOverlayBitmap(draggableBitmap, (redoArrayList.get(redoArrayList.size() - 1).hashIndex) - 1);
                    }

                    undoArrayList.add(redoArrayList.get(redoArrayList.size() - 1));
                    redoArrayList.remove(redoArrayList.size() - 1);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Step for Redo", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                break;

            case R.id.resetBtn:

                // Reset works only after isAnySelected was set by a font or text-colour change.
                // removetatooImage then asks for confirmation before clearing anything.
                if (isAnySelected) {
                    removetatooImage();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.noitem), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;

            case R.id.saveBtn:

                // Without a recorded edit, saving is refused with a toast.
                if (save_bool) {
                    saveImage();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Edition Occured...", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }
                break;
        }

    }

    /**
     * Captures the surface as drawn, with the background and the overlays at their current
     * positions, through its drawing cache. The bitmap is then handed to
     * SaveToStorageUtil.saveReal. Any exception, including one from a drawing cache that could not
     * be built, shows the error toast instead of the success toast.
     */
    public void saveImage() {
        try {
            edits.setDrawingCacheEnabled(true);
            final_bitmap = Bitmap.createBitmap(edits.getDrawingCache());
            // The cache is turned off right after createBitmap, so the next save builds a new
            // cache of the current drawing.
            edits.setDrawingCacheEnabled(false);
            SaveToStorageUtil.saveReal(final_bitmap, this);
            Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.saveImg), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception ex) {
            Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorImg), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * True only when external storage is mounted read-write. MEDIA_MOUNTED_READ_ONLY and every
     * other state give false.
     */
    public static boolean isSdPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Asks for confirmation, then clears every overlay and restores the starting background. It
     * also resets each map, counter, list and flag that setTatooImage and the restyle handlers
     * use, so slots start again from 1.
     */
    private void removetatooImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.removeTitle));
        builder.setMessage(getResources().getString(R.string.removetxt));

        builder.setPositiveButton(getResources().getString(R.string.yestxt), new DialogInterface.OnClickListener() {//String, Listener

            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                // The maps, counters and undo lists are cleared together with the surface, so that
                // no slot, key or undo entry refers to a removed overlay.
                edits.removeAll();
                // Reset restores the background chosen by random in onCreate, not a background
                // picked later from the frame list or the gallery.
                Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Constant.friendshipGallery[random]), 2100, 2100, true);
                edits.setImageBitmap(bitmap);
                replaceMap = new HashMap<Integer, Integer>();
                hashmapCounter = 0;
                indexHashmap = 0;
                hashMapStrings = new HashMap<Integer, String>();
                hashMapCounter = new HashMap<String, Integer>();
                font = null;
                undoArrayList.clear();
                redoArrayList.clear();
                lastEditTextTxt = "";
                isAnySelected = false;
                color_code = 0;
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.canceltxt), new DialogInterface.OnClickListener() {//String, Listener

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Keeps the default behaviour; the back key's own handling is done earlier in onKeyDown.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // A new interstitial is requested on every resume, including the first one after onCreate.
        requestNewInterstitial();
        super.onResume();
    }

    /**
     * Count of slots handed out so far. A new key gets the value after the increment in
     * setTatooImage, so the first key gets slot 1. Only reset sets it back to 0.
     */
    private int indexHashmap = 0;

    /**
     * Places or updates one overlay and records it for undo. objectValue is matched, ignoring
     * case, against "Frame", "Poetry", the current lastEditTextTxt and "UserPhoto", in that order.
     * Typed text equal to one of those words therefore lands in that word's branch, and an
     * argument that matches none only triggers the redraw. For example, a first text "abc" gives
     * hashMapStrings {0: abc}, hashMapCounter {abc: 1} and replaceMap {1: handle}.
     */
    private void setTatooImage(Bitmap bitmap, String objectValue) {
        int index;
        DraggableBitmap draggableBitmap = new DraggableBitmap(bitmap);

        if (objectValue.equalsIgnoreCase("Frame")) {
            // A key seen before keeps its slot. A re-rendered text, a new poetry choice or a new
            // user photo therefore replaces the old overlay instead of stacking another one.
            if (!hashMapCounter.containsKey("Frame")) {
                hashMapStrings.put(indexHashmap, "Frame");
                indexHashmap++;
                hashMapCounter.put("Frame", indexHashmap);
                index = indexHashmap;
            } else {
                index = hashMapCounter.get("Frame");
            }
            if (!replaceMap.containsKey(index)) {
                replaceMap.put(index, edits.addOverlayBitmap(draggableBitmap));
            } else {
                edits.replaceOverlayBitmap(draggableBitmap, replaceMap.get(index));
            }
            // The bitmap itself is stored, so that undo can later restore exactly this rendering.
            undoArrayList.add(new DataClass(index, bitmap));

        } else if (objectValue.equalsIgnoreCase("Poetry")) {
            if (!hashMapCounter.containsKey("Poetry")) {
                hashMapStrings.put(indexHashmap, "Poetry");
                indexHashmap++;
                hashMapCounter.put("Poetry", indexHashmap);
                index = indexHashmap;
            } else {
                index = hashMapCounter.get("Poetry");
            }
            if (!replaceMap.containsKey(index)) {
                replaceMap.put(index, edits.addOverlayBitmap(draggableBitmap));
            } else {
                edits.replaceOverlayBitmap(draggableBitmap, replaceMap.get(index));
            }
            undoArrayList.add(new DataClass(index, bitmap));

        } else if (objectValue.equalsIgnoreCase(lastEditTextTxt)) {

            if (!hashMapCounter.containsKey(lastEditTextTxt)) {
                hashMapStrings.put(indexHashmap, lastEditTextTxt);
                indexHashmap++;
                hashMapCounter.put(lastEditTextTxt, indexHashmap);
                index = indexHashmap;
            } else {
                index = hashMapCounter.get(lastEditTextTxt);
            }
            if (!replaceMap.containsKey(index)) {
                replaceMap.put(index, edits.addOverlayBitmap(draggableBitmap));
            } else {
                edits.replaceOverlayBitmap(draggableBitmap, replaceMap.get(index));
            }
            undoArrayList.add(new DataClass(index, bitmap));

        } else if (objectValue.equalsIgnoreCase("UserPhoto")) {
            if (!hashMapCounter.containsKey("UserPhoto")) {
                hashMapStrings.put(indexHashmap, "UserPhoto");
                indexHashmap++;
                hashMapCounter.put("UserPhoto", indexHashmap);
                index = indexHashmap;
            } else {
                index = hashMapCounter.get("UserPhoto");
            }
            if (!replaceMap.containsKey(index)) {
                replaceMap.put(index, edits.addOverlayBitmap(draggableBitmap));
            } else {
                edits.replaceOverlayBitmap(draggableBitmap, replaceMap.get(index));
            }
            undoArrayList.add(new DataClass(index, bitmap));
        }
        // Requests a redraw of the surface after the overlay change.
        edits.invalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("MakeMachine", "resultCode: " + resultCode);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 4 comes from the frame button and 5 from the poetry button. The gallery's
                // result is forwarded to cropping. 202 comes back from the crop screen.
                case 4:
                    // With a null intent nothing changes and save_bool stays as it was.
                    if (data != null) {
                        save_bool = true;
                        String getPosition = data.getStringExtra("result");
                        // Integer.valueOf throws NumberFormatException when the "result" extra is
                        // missing or is not a number. The picker must therefore always return the
                        // position as a decimal string.
                        int integerPosition = Integer.valueOf(getPosition);
                        int position = PreferenceData.getIMAGEPOS(WorkONIMAGEActivity.this);
                        // The picked position is applied only when the stored page is the friendship
                        // page. For any other page, save_bool is set but the image does not change.
                        if (position == PreferenceData.FRIENDSHIP_PAGE) {
                            Bitmap bitmap1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Constant.friendshipGallery[integerPosition]), 2100, 2100, true);
                            edits.setImageBitmap(bitmap1);
                        }
                    }
                    break;

                case 5:
                    if (data != null) {
                        save_bool = true;
                        poetrybool = true;
                        String getPosition = data.getStringExtra("result");
                        int integerPosition = Integer.valueOf(getPosition);
                        // Poetry reads the stored pager position, not the image position used for
                        // backgrounds. The poetry image is placed only for the friendship page,
                        // and poetryBitmap is kept for later recolouring.
                        int position = PreferenceData.getPAGERposition(WorkONIMAGEActivity.this);
                        if (position == PreferenceData.FRIENDSHIP_PAGE) {
                            poetryBitmap = BitmapFactory.decodeResource(getResources(), Constant.friendshippoetry[integerPosition]);
                            setTatooImage(poetryBitmap, "Poetry");
                        }
                    }
                    break;

                case MenuActivityHelper.GALLERY_REQUEST_CODE:
                    // Cropping starts only when both the intent and its image URI are present.
                    if (data != null && data.getData() != null) {
                        // The gallery's own result intent, which carries the picked URI, is
                        // redirected to CropRotateActivity so the crop screen receives the image
                        // as its data.
                        data.setClass(WorkONIMAGEActivity.this, CropRotateActivity.class);
                        startActivityForResult(data, 202);
                    }
                    break;

                case 202:
                    // The crop result is read back from the temp file, not from data. Loading is
                    // asynchronous, so backimg is read when loading completes, not when the
                    // request is made. A failure shows an error alert.
                    ImageLoader.getInstance().loadImage(MenuActivityHelper.getCameraTempFile(WorkONIMAGEActivity.this).toString(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            PhotoConstant.errorAlert(WorkONIMAGEActivity.this);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            bitmap = loadedImage;

                            // Only the background branch sets save_bool. The photo overlay is
                            // placed at the size the loader returned.
                            if (backimg) {
                                setTatooImage(bitmap, "UserPhoto");
                            } else if (!backimg) {
                                // Gallery backgrounds are scaled to 2100 by 2100 like the resource
                                // backgrounds, whatever the image's aspect ratio.
                                Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, 2100, 2100, true);
                                edits.setImageBitmap(bitmap1);
                                save_bool = true;
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                    break;
            }
        }
    }

    /**
     * Opens folderName/strName from the app assets and decodes it. An IOException is printed and
     * gives null, which callers pass to setImageBitmap as it is.
     */
    private Bitmap getBitmapFromAsset(String strName, String folderName) {
        AssetManager assetManager = getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(folderName + "/" + strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

//    ============ BACK PRESSED	===============================================

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When Constant.BACK_ACTION was set by a touch on the text field, the back key only hides
        // the Urdu keyboard. Otherwise every overlay and most of the edit state are cleared, and
        // the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (Constant.BACK_ACTION) {
                viewFlipper.setVisibility(View.GONE);
                Constant.BACK_ACTION = false;
                // Consumed, so that the key's release does not close the editor.
                return true;
            } else {
                if (!Constant.BACK_ACTION) {
                    edits.removeAll();
                    replaceMap = new HashMap<Integer, Integer>();
                    undoArrayList.clear();
                    redoArrayList.clear();
                    hashmapCounter = 0;
                    hashMapCounter = new HashMap<String, Integer>();
                    font = null;
                    lastEditTextTxt = "";
                    isAnySelected = false;
                    color_code = 0;
                    finish();
                }
            }
        }
        // Otherwise the key event is passed to the superclass, including after finish().
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Renders text on one line into a bitmap just large enough to fit it, using the given size and
     * colour. When font is non-null it uses the asset fonts/<font>.ttf. As a side effect it sets
     * lastEditTextTxt to text, which setTatooImage relies on to choose its text branch. Empty text
     * measures to width 0, which Bitmap.createBitmap rejects, so text must be non-empty; the
     * popup's OK handler checks for that.
     */
    public Bitmap textAsBitmap(String text, float textSize, int textColor, String font) {
        lastEditTextTxt = text;
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        if (font != null) {
            // Typeface.createFromAsset throws for a missing file, so font must name an existing
            // .ttf in the fonts folder.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + font + ".ttf");
            paint.setTypeface(typeface);
        }

        float baseline = -paint.ascent(); // ascent() is negative
        // Adding 0.5 before the int cast rounds to the nearest pixel: a measured width of 150.6
        // becomes 151.
        int width = (int) (paint.measureText(text) + 0.5f); // round
        // The height runs from the top of the tallest glyph to the bottom of the lowest. With an
        // ascent of -74 and a descent of 20, the baseline is 74 and the height is (int) 94.5 = 94.
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // Drawing at x = 0 and y = baseline puts the top of the text at the bitmap's top edge.
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * True when the selected overlay holds a text. A selected poetry, frame or photo overlay holds
     * no text, so restyling leaves lastEditTextTxt as it is.
     */
    private boolean isTextSelected() {
        // A negative active index means nothing is selected. A slot missing from hashMapStrings
        // returns null, which is not in the list, so it counts as text.
        return edits.getActiveBitmapIndex() >= 0 && !Arrays.asList("Frame", "Poetry", "UserPhoto").contains(hashMapStrings.get(edits.getActiveBitmapIndex()));
    }

    /**
     * Opens a colour picker that starts at red. The chosen colour re-renders the selected or last
     * typed text in the current font and replaces that overlay through setTatooImage. The colour
     * is used for this render only and color_code is not updated, so a later font pick renders in
     * color_code again.
     */
    private void showTextColorPicker() {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(WorkONIMAGEActivity.this, Color.RED, new ColorPickerDialog.OnColorSelectedListener() {

            @Override
            public void onColorSelected(int color) {
                // Same lookup as the font list: a selected text overlay decides which text gets
                // the new colour.
                if (isTextSelected()) {
                    lastEditTextTxt = hashMapStrings.get(edits.getActiveBitmapIndex());
                }
                boolean isTextExists = false;
                // As in the font list, the loop reduces to one check: it is true only when there
                // are undo entries and lastEditTextTxt has a slot.
                for (int i = undoArrayList.size() - 1; i >= 0; i--) {
                    if (hashMapCounter.get(lastEditTextTxt) != null) {
                        isTextExists = true;
                        break;
                    } else {
                        isTextExists = false;
                    }
                }

                if (isTextExists) {
                    // Marks that something was restyled, which enables the reset button.
                    isAnySelected = true;
                    Bitmap bitmap = null;
                    if (font == null) {
                        bitmap = textAsBitmap(lastEditTextTxt, 80, color, null);
                    } else {
                        bitmap = textAsBitmap(lastEditTextTxt, 80, color, font[0]);
                    }
                    if (bitmap != null) {
                        setTatooImage(bitmap, lastEditTextTxt);
                    }
                } else {
                    Toast.makeText(WorkONIMAGEActivity.this, "No Text Entered yet...", Toast.LENGTH_LONG).show();
                }
            }
        });
        colorPickerDialog.show();
    }

    /**
     * Thin wrapper around ContextCompat and ActivityCompat that handles one permission at a time.
     * Each check returns true only for PERMISSION_GRANTED. Each request either shows a toast, when
     * the system says a rationale should be shown, or asks the system. The answer to a request
     * arrives in the activity's onRequestPermissionsResult.
     */
    public class MarshMallowPermission {
        Activity activity;

        public MarshMallowPermission(Activity activity) {
            this.activity = activity;
        }

        public boolean checkPermissionToGetTasks() {
            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.GET_TASKS);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }

        public boolean checkPermissionForSysAlertWindow() {
            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.SYSTEM_ALERT_WINDOW);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }

        public boolean checkPermissionForRecord() {
            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }

        public boolean checkPermissionForExternalStorage() {
            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }

        public boolean checkPermissionForCamera() {
            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * When a rationale is due, only a toast is shown and no request is made, so the permission
         * stays as it was.
         */
        public void requestPermissionForSysAlertWindow() {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                Toast.makeText(activity, "SYSTEM ALERT WINDOW permission needed to draw lock over other apps. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, SYSTEM_ALERT_WINDOW_PERMISSION_REQUEST_CODE);
            }
        }

        public void requestPermissionToGetTasks() {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.GET_TASKS)) {
                Toast.makeText(activity, "GET TASKS permission needed to know about Tasks. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
            } else {
                // The tasks request is sent with RECORD_PERMISSION_REQUEST_CODE. Its answer is
                // therefore handled by that case of onRequestPermissionsResult, not by the
                // GET_TASKS_PERMISSION_REQUEST_CODE case.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.GET_TASKS}, RECORD_PERMISSION_REQUEST_CODE);
            }
        }

        public void requestPermissionForRecord() {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                Toast.makeText(activity, "Microphone permission needed for recording. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_PERMISSION_REQUEST_CODE);
            }
        }

        public void requestPermissionForExternalStorage() {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(activity, "External Storage permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
            }
        }

        public void requestPermissionForCamera() {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                Toast.makeText(activity, "Camera permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
            }
        }
    }

    /*	color picker*/
    private void showPoetryColorPicker() {
        // Opens a colour picker that starts at red. The chosen colour is stored in color_code,
        // which later text renders also use. The poetry overlay is replaced in its own slot by a
        // tinted copy of poetryBitmap.
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(WorkONIMAGEActivity.this, Color.RED, new ColorPickerDialog.OnColorSelectedListener() {

            @Override
            public void onColorSelected(int color) {
                color_code = color;
                if (poetrybool) {
                    // The recolour always starts from poetryBitmap as it was decoded, not from an
                    // earlier recoloured copy.
                    setTatooImage(changeBitmapColor(poetryBitmap, color), "Poetry");
                } else {
                    Toast.makeText(WorkONIMAGEActivity.this, "No Poetry is Selected...", Toast.LENGTH_LONG).show();
                }
            }
        });
        colorPickerDialog.show();
    }

    /*	ON permision Requrest result*/
    @Override
    public void onRequestPermissionsResult(int requestCode, final String permissions[], int[] grantResults) {
        // Each case shows a toast based on the first entry of grantResults. An empty array, as
        // when the request dialog is cancelled, counts as denied. Nothing else is enabled or
        // retried here.
        switch (requestCode) {
            case RECORD_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
                }
                return;
            }
            case EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
                }
                return;
            }
            case CAMERA_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
                }
                return;
            }
            case SYSTEM_ALERT_WINDOW_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
                }
                return;
            }
            case GET_TASKS_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    /**
     * Returns a tinted bitmap one pixel narrower and shorter than the source, because the region
     * taken is width-1 by height-1: a 400 by 300 poetry image gives 399 by 299. That bitmap is
     * drawn onto itself through a SRC_IN colour filter, which keeps each pixel's alpha and gives
     * it the chosen colour. Transparent areas stay transparent and the drawn parts take the new
     * colour.
     */
    private Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {

        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                sourceBitmap.getWidth() - 1, sourceBitmap.getHeight() - 1);
        Paint p = new Paint();
        ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        p.setColorFilter(filter);

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(resultBitmap, 0, 0, p);
        return resultBitmap;
    }
}
