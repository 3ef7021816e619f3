/*
 * Runs a landscape photo editor: one photo picked from the gallery sits under a frame image, and
 * the user can swap the frame, add text or image stickers, and save the composed layout as a JPEG.
 * The toolbar buttons open dialogs whose adapters receive this activity as their EditorCallbacks,
 * so choices come back through onStickerSelected, onFontSelected and the colour callbacks. Each
 * new sticker is added to photoSorterView, recorded in stickerViews and made activeSticker, which
 * is the one sticker in edit mode. Saving captures layoutForSave on the UI thread, hands the
 * bitmap through pendingBitmap to SaveImageTask, which writes the file on a worker thread and
 * returns the path through savedPath. A successful save then scans the file, opens Frame_Share and
 * shows an interstitial ad if one is loaded.
 */
package com.pelberel.photo.frames.dual;

import all.oneadapter.BaseAdapterEdit;
import all.oneadapter.EditorAssets;
import all.oneadapter.EditorCallbacks;
import all.oneadapter.FontAdapter;
import all.oneadapter.StickerDialogAdapter;
import all.oneadapter.StickerListAdapter;
import all.oneadapter.BackgroundColorAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import sticker.view.EditModeCallback;
import sticker.view.StickerView;
import sticker.view.TouchEditListener;

import yuku.ambilwarna.AmbilWarnaDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The activity is its own EditorCallbacks, so every picker adapter built here reports selections
 * straight back to the methods below.
 */
public class  Frame_Single_Land extends Activity implements EditorCallbacks {

    /**
     * Cached display width in pixels shared by all instances; zero means it has not been read yet,
     * and getScreenWidth fills it on first use.
     */
    private static int screenWidth;
    /**
     * Last photo decoded from the gallery, after any downscaling in onActivityResult; being
     * static, it outlives this activity instance.
     */
    public static Bitmap selectedBitmap;
    ImageView imageView1 = null;
    private ImageView backgroundImage;
    private StickerView activeSticker;
    FrameLayout saveLayout;
    private StickerAdapter backgroundAdapter;
    private StickerDialogAdapter stickerItemAdapter;
    private FrameLayout photoSorterView;
    private GridView stickerGrid;
    int selectedImageIndex=1;
    private Dialog dialog;
    private int maxWidth;
    /**
     * Gates the save button: until a picked image decodes, saving only shows a toast.
     */
    boolean hasBothImages = false;
    private InterstitialAd interstitialAd;
    private RelativeLayout btnBackLayout;
    private RelativeLayout btnTextLayout;
    private RelativeLayout btnStickerLayout;
    private RelativeLayout btnSavedLayout;
    private RelativeLayout btnImageLayout;

    private Dialog textDialog;
    private BaseAdapterEdit textEditor;
    private ImageView keyboardButton;
    private ImageView fontButton;
    private ImageView colorButton;
    private ImageView colorBgButton;


    private ImageView alignButton;
    private ImageView doneButton;

    private GridView textGrid1;
    private GridView textGrid2;
    private GridView textGrid3;

    private LinearLayout text3Container;

    private SeekBar alphaSeekBar;

    private FontAdapter textFontAdapter;
    private StickerListAdapter textColorAdapter;
    private BackgroundColorAdapter backgroundColorAdapter;

    /**
     * Written by SaveImageTask on its worker thread and read in onPostExecute; an empty string
     * means saveImage failed.
     */
    private String savedPath;
    String pendingText;
    boolean isFirstTextEdit = true;
    private AlertDialog.Builder dialogExit;
    /**
     * Bitmap handed from saveBitmapAsync to saveImage; it must be set before the task starts,
     * since the worker thread reads it.
     */
    Bitmap pendingBitmap;
    private ProgressDialog progressDialog;
    /**
     * Stickers in stacking order as tracked by onTop, which moves a sticker to the end; onDelete
     * removes it here and from photoSorterView together.
     */
    private ArrayList<View> stickerViews;

    /**
     * Asset paths given to FontAdapter for the font grid; onFontSelected loads a typeface from
     * whatever path string it receives.
     */
    private String[] fontPaths = {"fonts/font_suit_1.ttf","fonts/font_suit_2.ttf",
            "fonts/font_suit_3.TTF","fonts/font_suit_4.ttf",
            "fonts/font_suit_5.ttf","fonts/font_suit_6.ttf",
            "fonts/font_suit_7.ttf","fonts/font_suit_8.ttf",
            "fonts/font_suit_9.TTF","fonts/font_suit_10.ttf",
            "fonts/font_suit_11.ttf","fonts/font_suit_12.ttf",
            "fonts/font_suit_13.ttf","fonts/font_suit_14.TTF","fonts/font_suit_15.ttf"};

    int alignMode = 1;//1 for align center,2 for align left,3 for align right
    /**
     * RGB source for the text background; the alpha seek bar keeps these three channels and
     * replaces only the alpha.
     */
    private int textColor;

    // Leaves edit mode on the active sticker
    EditModeCallback editDeselector = new EditModeCallback(){
        @Override
        public void exitEditMode() {
            // Before the first sticker is added there is no active sticker, so a touch or toolbar
            // tap must not dereference it.
            if (activeSticker != null)
                activeSticker.setInEdit(false);
        }
    };

    /**
     * Gates the background, text and sticker buttons; when false they show a toast instead of a
     * dialog.
     */
    private Boolean hasImage=true;



    /**
     * The content view must be set before any findViewById call, and the ad object must exist
     * before loadAd reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_single_land);

        // for load images max width ..
        maxWidth = getScreenWidth(this);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.int_ads));
        loadAd();

        saveLayout=findViewById(R.id.layoutForSave);
        backgroundImage=findViewById(R.id.imgBackGround);
        // The frame drawn over the photo starts as the resource chosen earlier in
        // FrameConfig.selectedFrame; the background dialog can replace it.
        backgroundImage.setImageResource(FrameConfig.selectedFrame);
        // Touching the frame image leaves sticker edit mode; the listener returns false, so the
        // touch is not consumed.
        backgroundImage.setOnTouchListener(new TouchListener());
        imageView1 = findViewById(R.id.galleryImage1);
        photoSorterView = findViewById(R.id.relPhotoSorterView);
        stickerViews=new ArrayList<View>();
        btnBackLayout= 	findViewById(R.id.relativeBtnBack);
        btnTextLayout=	findViewById(R.id.relativeBtnText);
        btnStickerLayout=findViewById(R.id.relativeBtnSticker);
        btnSavedLayout=	findViewById(R.id.relativeBtnSaved);
        btnImageLayout = findViewById(R.id.relativeBtnImage1);

        btnImageLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The picker result lands in onActivityResult, which always loads into imageView1
                // whatever this index holds.
                selectedImageIndex = 1;
                openImagePicker();
            }
        });

        btnBackLayout.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {
                if(hasImage)
                {
                    // The active sticker leaves edit mode before the dialog opens, so only the new
                    // choice is being edited afterwards.
                    editDeselector.exitEditMode();
                    showBackgroundDialog();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "First Select Image From Gallery??", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnTextLayout.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {
                if(hasImage)
                {
                    editDeselector.exitEditMode();
                    showTextDialog();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "First Select Image From Gallery??", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnStickerLayout.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {

                if(hasImage)
                {
                    editDeselector.exitEditMode();
                    showStickerDialog();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "First Select Image From Gallery??", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnSavedLayout.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {

                try {
                    // hasBothImages becomes true once a picked image has been decoded.
                    if(hasBothImages)
                    {

                        // Edit mode is switched off before the layout is drawn, so the capture
                        // shows every sticker in its non-edit state.
                        editDeselector.exitEditMode();
                        if (captureLayout() != null) {
                            saveBitmapAsync(captureLayout());
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Please select both images.", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The context must be an Activity, because the cast is needed to reach its window manager;
     * another Context type throws ClassCastException.
     */
    private static void loadScreenWidth(Context context) {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        screenWidth = localDisplayMetrics.widthPixels;
    }

    /**
     * Returns -1 for a null context; otherwise reads the width once and serves the cached value,
     * so a display 1080 pixels wide gives 1080 on every later call from any context.
     */
    public static int getScreenWidth(Context paramContext) {
        if (paramContext == null)
            return -1;
        if (screenWidth == 0)
            loadScreenWidth(paramContext);
        return screenWidth;
    }
    /// image picker
    public void openImagePicker() {

        Intent intent;
        // Below KitKat the plain GET_CONTENT picker is used; from KitKat on the document picker is
        // asked only for openable images.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        intent.setType("image/*");
        // Request code 9072 is the one onActivityResult matches; a result under any other code is
        // ignored.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 9072);
    }

    /**
     * Whenever focus changes, gained or lost, the save layout is given the frame image's current
     * size, so the capture covers exactly the frame area.
     */
    @Override
    public void onWindowFocusChanged (boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // image view size
        int centerViewWidth  ;
        int centerViewHeight;
        centerViewWidth = backgroundImage.getWidth();
        centerViewHeight = backgroundImage.getHeight();
        saveLayout.getLayoutParams().height=centerViewHeight;
        saveLayout.getLayoutParams().width=centerViewWidth;

    }

    /**
     * Draws the save layout into a new ARGB bitmap of its current size; if the layout has not been
     * measured, a zero width or height makes createBitmap throw IllegalArgumentException.
     */
    private Bitmap captureLayout() {
        FrameLayout v= findViewById(R.id.layoutForSave);

        Bitmap b = Bitmap.createBitmap(v.getWidth(),v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;

    }

    /**
     * Runs on SaveImageTask's worker thread: it trims fully zero borders from pendingBitmap, then
     * writes a JPEG at quality 90 to external storage root, plus the save_address string, plus the
     * current millisecond count, plus ".jpg".
     */
    private String saveImage()
    {
        final int quality = 90;
        String pathName = Environment.getExternalStorageDirectory().toString() + getString(R.string.save_address) +
                System.currentTimeMillis() + ".jpg";
        File f = new File(pathName);
        // Parent folders are created first so the stream can open; if they already exist, mkdirs
        // simply returns false and writing goes on.
        f.getParentFile().mkdirs();
        // try-with-resources closes the stream on both the success and the error paths before the
        // method returns.
        try (OutputStream fOut = new FileOutputStream(pathName)) {
            Bitmap final_bitmap=cropTransparent(pendingBitmap);
            final_bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
            fOut.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        // When writing failed the path is empty, which the caller's check reports.
        return pathName;
    }


    /**
     * Finds the smallest box holding every pixel whose ARGB value is not zero and copies that
     * region; each pixel is read once with getPixel, so the cost grows with width times height.
     */
    private Bitmap cropTransparent(Bitmap source){

        // The bounds start inverted, the from-edges at the full size and the to-edges at zero, so
        // the first non-zero pixel sets all four and later ones can only widen the box.
        int fromNewX = source.getWidth();
        int fromNewY = source.getHeight();
        int toNewX = 0;
        int toNewY = 0;

        for (int x = 0; x < source.getWidth(); x++) {
            for (int y = 0; y < source.getHeight(); y++) {
                // Only the value 0, transparent black, counts as empty; a fully transparent pixel
                // with any colour bits set still widens the box.
                if ((source.getPixel(x, y)) != 0) {
                    if (fromNewY > y)
                        fromNewY = y;
                    if (toNewY < y)
                        toNewY = y;
                    if (fromNewX > x)
                        fromNewX = x;
                    if (toNewX < x)
                        toNewX = x;
                }
            }
        }
        // The last non-zero column and row are inside the crop; e.g. pixels spanning x 10..19
        // give newW 10.
        int newW = toNewX - fromNewX + 1;
        int newH = toNewY - fromNewY + 1;
        // An all-zero bitmap leaves from > to and gives non-positive sizes; then the source is
        // returned unchanged rather than passing them to createBitmap.
        if(newW > 0 && newH > 0){
            return Bitmap.createBitmap(source, fromNewX, fromNewY, newW, newH);
        }
        return source;
    }




    /**
     * The bitmap is stored before execute, because doInBackground takes it from the field, not
     * from a parameter.
     */
    private void saveBitmapAsync(Bitmap bitmap) {
        pendingBitmap=bitmap;
        new SaveImageTask().execute();
    }


    /*
     * Background module for dialog
     *
     */
    protected void showBackgroundDialog() {

        // The shared dialog field is replaced each time, so onStickerSelected and the click
        // handler below act on whichever dialog was opened last.
        dialog = new Dialog(this,R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_background);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        stickerGrid=dialog.findViewById(R.id.gvSticker);
        // The grid shows backgroundThumbs, but a click loads backgrounds at the same position, so
        // the two arrays must stay aligned index by index.
        backgroundAdapter=new StickerAdapter(this,R.layout.item_background,EditorAssets.backgroundThumbs,this);
        stickerGrid.setAdapter(backgroundAdapter);

        stickerGrid.setOnItemClickListener(new OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // Only the frame image changes; the photo and stickers beneath it stay as they
                // were.
                backgroundImage.setImageResource(EditorAssets.backgrounds[arg2]);
                if(dialog.isShowing())
                {
                    dialog.dismiss();
                    return;
                }

            }
        });

        dialog.show();

    }



    /*
     * sticker module for dialog
     *
     */
    protected void showStickerDialog() {

        // Built like the background dialog but with the sticker adapter; a tap reaches
        // onStickerSelected, which adds the sticker and dismisses this dialog through the shared
        // field.
        dialog = new Dialog(this,R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_sticker);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        stickerGrid=dialog.findViewById(R.id.gvSticker);
        RelativeLayout titelLayot=dialog.findViewById(R.id.relativeIds);
        // A zero height collapses the dialog's header area, so only the sticker grid is visible.
        titelLayot.getLayoutParams().height=0;

        stickerItemAdapter=new StickerDialogAdapter(this,R.layout.item_sticker,EditorAssets.stickers,this);
        stickerGrid.setAdapter(stickerItemAdapter);

        dialog.show();

    }

    @SuppressLint("InlinedApi")
    protected void showTextDialog() {

        // Full-screen dialog over a transparent window, so the editor sits above the activity
        // without a title bar.
        textDialog = new Dialog(this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDialog.setContentView(R.layout.dialog_text_landscape);
        RelativeLayout headerLayout=textDialog.findViewById(R.id.textRelative);
        // The header takes half the display height as recorded in FrameConfig.screenHeight.
        headerLayout.getLayoutParams().height=FrameConfig.screenHeight/2;



        keyboardButton=textDialog.findViewById(R.id.textDialogKeyboard);
        fontButton= textDialog.findViewById(R.id.textDialogFont);
        colorButton= textDialog.findViewById(R.id.textDialogColor);
        colorBgButton=textDialog.findViewById(R.id.textDialogColorBG);

        alignButton =textDialog.findViewById(R.id.textDialogAlign);
        doneButton =textDialog.findViewById(R.id.textDialogDone);

        textEditor =textDialog.findViewById(R.id.myEditText);
        // The keyboard request is posted so it runs on a later pass of the UI thread; it fires on
        // focus loss as well as gain.
        textEditor.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                textEditor.post(new Runnable(){
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(textEditor, InputMethodManager.SHOW_IMPLICIT);

                    }
                });

            }
        });
        textEditor.requestFocus();

        textGrid1=textDialog.findViewById(R.id.gvText1);
        textGrid2=textDialog.findViewById(R.id.gvText2);
        textGrid3=textDialog.findViewById(R.id.gvText3);

        text3Container=textDialog.findViewById(R.id.linearText3);
        alphaSeekBar=textDialog.findViewById(R.id.seekBarText);

        // Centred gravity matches the starting alignMode of 1, so the first align tap moves on to
        // left.
        textEditor.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

        alphaSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Progress becomes the alpha of the stored colour: with textColor red (255,0,0)
                // and progress 128 the background becomes argb(128,255,0,0).
                textEditor.setBackgroundColor(Color.argb(progress, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Done turns the editor's current look into a bitmap sticker; empty text only shows a
        // toast and leaves the dialog open.
        doneButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                if(textEditor.getText().toString().length()==0)
                {
                    Toast.makeText(Frame_Single_Land.this, "Please Add Text", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(isFirstTextEdit)
                    {
                        isFirstTextEdit=false;
                    }
                    // Focus is removed and the keyboard hidden before the snapshot, so editing has
                    // stopped when the editor is drawn.
                    textEditor.setFocusableInTouchMode(false);
                    textEditor.setFocusable(false);
                    textEditor.clearFocus();

                    keyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    fontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    colorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    colorBgButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    alignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    doneButton.setBackgroundResource(R.color.text_color);
                    hideSoftInput(Frame_Single_Land.this,textEditor);
                    StickerView layout = new StickerView(Frame_Single_Land.this);
                    // The sticker holds a bitmap copy, so later changes to the editor do not alter
                    // stickers already placed.
                    layout.setImageBitmap(captureView(textEditor));

                    layout.setOperationListener(new StickerView.OperationListener() {
                        @Override
                        public void onDelete() {
                            stickerViews.remove(layout);
                            photoSorterView.removeView(layout);
                        }

                        // Edit mode moves from the current sticker to the tapped one; at most one
                        // sticker is in edit at a time.
                        @Override
                        public void onEdit(StickerView view) {
                            activeSticker.setInEdit(false);
                            activeSticker = view;
                            activeSticker.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView view) {

                            // Moves the sticker to the end of stickerViews: for [a, b, c],
                            // onTop(a) removes index 0 to leave [b, c] and then appends, giving
                            // [b, c, a]; a sticker already last is left in place, and the view
                            // must be in the list for remove to accept its index.
                            int currentIndex = stickerViews.indexOf(view);
                            if (currentIndex == stickerViews.size() - 1)
                                return;
                            stickerViews.add(stickerViews.size(),
                                    stickerViews.remove(currentIndex));

                        }
                    });
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                            Gravity.CENTER);

                    layout.setLayoutParams(new FrameLayout.LayoutParams(200, 200,
                            Gravity.CENTER));

                    // The new sticker is added, tracked and made active before the dialog closes,
                    // so it opens in edit mode and drawn on top.
                    photoSorterView.addView(layout, params);
                    stickerViews.add(layout);
                    setActiveSticker(layout);
                    textDialog.dismiss();

                }

            }
        });
        // Each tab button highlights itself with text_color and resets the other five; this one
        // shows the third grid with the alpha bar, and picks reach onBackgroundColorSelected.
        colorBgButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                keyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                fontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorBgButton.setBackgroundResource(R.color.text_color);
                alignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                doneButton.setBackgroundResource(R.drawable.btn_text_dummy2);

                hideSoftInput(Frame_Single_Land.this,textEditor);
                textGrid1.setVisibility(View.GONE);
                textGrid2.setVisibility(View.GONE);
                textGrid3.setVisibility(View.VISIBLE);
                text3Container.setVisibility(View.VISIBLE);
                backgroundColorAdapter=new BackgroundColorAdapter(Frame_Single_Land.this,R.layout.item_sticker,EditorAssets.colors,Frame_Single_Land.this);
                textGrid3.setAdapter(backgroundColorAdapter);

            }});


        alignButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                keyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                fontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorBgButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                alignButton.setBackgroundResource(R.color.text_color);
                doneButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                // Alignment cycles center, then left, then right, then back to center; the icon
                // shows the mode applied.
                if(alignMode==1)
                {
                    alignMode=2;
                    textEditor.setGravity(Gravity.LEFT);
                    alignButton.setImageResource(R.drawable.btn_text_align_left);
                }
                else if(alignMode==2)
                {
                    alignMode=3;
                    textEditor.setGravity(Gravity.RIGHT);
                    alignButton.setImageResource(R.drawable.btn_text_align_right);
                }
                else if(alignMode==3)
                {
                    alignMode=1;
                    textEditor.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                    alignButton.setImageResource(R.drawable.btn_text_align_center);
                }

            }});



        // Shows only the second grid; colour picks reach onTextColorSelected.
        colorButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                keyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                fontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorButton.setBackgroundResource(R.color.text_color);
                colorBgButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                alignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                doneButton.setBackgroundResource(R.drawable.btn_text_dummy2);

                hideSoftInput(Frame_Single_Land.this,textEditor);
                textGrid1.setVisibility(View.GONE);
                textGrid2.setVisibility(View.VISIBLE);
                textGrid3.setVisibility(View.GONE);
                text3Container.setVisibility(View.GONE);
                textColorAdapter=new StickerListAdapter(Frame_Single_Land.this,R.layout.item_sticker,EditorAssets.colors,Frame_Single_Land.this);
                textGrid2.setAdapter(textColorAdapter);


            }});

        // Shows only the first grid, filled from fontPaths; picks reach onFontSelected.
        fontButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                keyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                fontButton.setBackgroundResource(R.color.text_color);
                colorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorBgButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                alignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                doneButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                hideSoftInput(Frame_Single_Land.this,textEditor);
                textGrid1.setVisibility(View.VISIBLE);
                textGrid2.setVisibility(View.GONE);
                textGrid3.setVisibility(View.GONE);
                text3Container.setVisibility(View.GONE);
                textFontAdapter=new FontAdapter(Frame_Single_Land.this,R.layout.item_text,fontPaths,Frame_Single_Land.this);
                textGrid1.setAdapter(textFontAdapter);

            }});

        // Toggles the soft keyboard rather than just showing it, so a second tap hides it again.
        keyboardButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                keyboardButton.setBackgroundResource(R.color.text_color);
                fontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorBgButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                alignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                doneButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);

            }});
        // The keyboard is toggled once as the dialog opens, so typing can start at once.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
        textDialog.show();

    }

    /**
     * The previous active sticker leaves edit mode first, then the given one enters it and moves
     * to the top of its parent's drawing order.
     */
    private void setActiveSticker(StickerView layout) {
        if(activeSticker != null)
            activeSticker.setInEdit(false);
        activeSticker = layout;
        activeSticker.setInEdit(true);
        activeSticker.bringToFront();

    }





    /*
     * Sticker Grid Adapter for Background sticker list
     *
     */
    public class StickerAdapter extends BaseAdapter {

        /**
         * Grid adapter for the background thumbnails: each cell loads one drawable resource id
         * from items through the shared ImageLoader.
         */
        Context mContext;
        EditorCallbacks listener;
        private DisplayImageOptions imageLoaderOptions;
        private ImageLoader imageLoader;
        private int[] items;
        private int layout;

        public StickerAdapter(Context context, int resource, int[] itemList,EditorCallbacks editorListener) {
            super();
            this.mContext = context;
            this.listener=editorListener;
            layout = resource;
            items = itemList;
            this.imageLoader = ImageLoader.getInstance();
            this.imageLoaderOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_ing_loaders).showImageForEmptyUri(android.R.drawable.ic_menu_gallery).showImageOnFail(android.R.drawable.ic_menu_gallery).build();
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated for every call and convertView is not reused, which the
            // ViewHolder lint suppression above acknowledges.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_sticker, parent, false);
            ImageView imView = view.findViewById(R.id.imgStickerItem);
            // The image view's id becomes the drawable resource id shown in that cell.
            imView.setId(items[position]);
            this.imageLoader.displayImage("drawable://" + items[position], imView, this.imageLoaderOptions);
            return view;
        }

        /**
         * Clears the memory and disk caches of the ImageLoader singleton and stops it, which
         * affects every screen sharing that loader.
         */
        public void releaseResources() {
            this.imageLoader.clearMemoryCache();
            this.imageLoader.clearDiskCache();
            this.imageLoader.stop();
        }

        public void setItems(int[] items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.length;
        }

        /**
         * The grid's click handler works from the position alone, so no item object or stable id
         * is supplied.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    /*
     * Sticker Text Callback Methods
     *
     */

    class TouchListener implements View.OnTouchListener {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View arg0, MotionEvent arg1) {
            editDeselector.exitEditMode();
            return false;
        }
    }

    @Override
    public void onTextColorSelected(int id) {
        // A colour equal to the value parsed from "#123123" opens a colour picker starting at red
        // instead of being applied; OK sets the text colour and cancel keeps the current one.
        if (Color.parseColor("#123123") == id) {
            AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(this, Color.RED,
                    true, new AmbilWarnaDialog.OnAmbilWarnaListener() {

                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    textEditor.setTextColor(color);
                }

                @Override
                public void onCancel(AmbilWarnaDialog dialog) {

                }

            });
            colorPickerDialog.show();
        } else {

            // Any other id is used directly as an ARGB text colour.
            textEditor.setTextColor(id);
        }

    }

    @Override
    public void onBackgroundColorSelected(int id) {
        // The seek bar goes back to full opacity first: its repaint of the last colour comes
        // before the choice below, so a transparent choice stays transparent.
        alphaSeekBar.setProgress(255);

        // One sentinel colour opens the picker and another clears the background; each branch also
        // stores textColor, so later seek bar moves keep the chosen RGB.
        if (Color.parseColor("#f2f1f0") == id) {
            AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(this, Color.RED,
                    true, new AmbilWarnaDialog.OnAmbilWarnaListener() {

                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    textColor=color;
                    textEditor.setBackgroundColor(color);
                }

                @Override
                public void onCancel(AmbilWarnaDialog dialog) {

                }

            });
            colorPickerDialog.show();
        } else if (Color.parseColor("#123123") == id) {
            // Clearing sets textColor to 0, so moving the seek bar afterwards tints the background
            // black: progress 100 gives argb(100,0,0,0).
            textColor=0;
            textEditor.setBackgroundColor(0);
        } else {
            textColor=id;
            textEditor.setBackgroundColor(id);

        }

    }

    @Override
    public void onFontSelected(Object id) {
        // The received id's string form is taken as an asset path; each selection loads a new
        // Typeface from the app's assets.
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                id.toString());
        textEditor.setTypeface(typeface);

    }

    /**
     * Hides the keyboard for the window holding targetView; the view must be attached to a window
     * to have the token this call needs.
     */
    public static void hideSoftInput(Context context, View targetView) {
        ((InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                targetView.getWindowToken(), 0);
    }

    /**
     * Draws a view into a new bitmap: an unmeasured view (height 0 or less) is measured and laid
     * out at the origin first, otherwise its current size and bounds are used.
     */
    public static Bitmap captureView(View v) {

        if (v.getMeasuredHeight() <= 0) {
            v.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(c);
            return b;
        }
        // A laid-out view is re-laid at its own bounds and drawn at its current width and height;
        // a zero width here still makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return b;
    }

    /*
     * Sticker Callback Methods
     *
     */

    @Override
    public void onStickerSelected(int index) {
        // index is a drawable resource id for the sticker image; the sticker is wired like a text
        // sticker, except that onEdit also brings it to the front.
        StickerView layout = new StickerView(this);
        layout.setImageResource(index);
        layout.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                stickerViews.remove(layout);
                photoSorterView.removeView(layout);

            }

            @Override
            public void onEdit(StickerView view) {
                activeSticker.setInEdit(false);
                activeSticker = view;
                activeSticker.setInEdit(true);
                activeSticker.bringToFront();
            }

            @Override
            public void onTop(StickerView view) {

                int currentIndex = stickerViews.indexOf(view);
                if (currentIndex == stickerViews.size() - 1)
                    return;
                stickerViews.add(stickerViews.size(),
                        stickerViews.remove(currentIndex));

            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        layout.setLayoutParams(new FrameLayout.LayoutParams(200, 200,
                Gravity.CENTER));
        photoSorterView.addView(layout, params);
        stickerViews.add(layout);
        setActiveSticker(layout);
        // Closes the sticker dialog through the shared field once the sticker is placed.
        if(dialog.isShowing())
        {
            dialog.dismiss();
            return;
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and asks first; only "Yes" leaves.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Each back press builds a new confirmation dialog; "Yes" calls onBackPressed, which
            // leaves through the default handling, and "No" only closes the dialog.
            dialogExit = new AlertDialog.Builder(Frame_Single_Land.this);
            dialogExit.setMessage("Are you sure want to back?");
            dialogExit.setCancelable(true);
            dialogExit.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @SuppressLint("InlinedApi")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Frame_Single_Land.this.onBackPressed();
                }
            });
            dialogExit.setNegativeButton("No", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alert = dialogExit.create();
            alert.show();
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    /**
     * Called after Frame_Share starts; an ad that has not finished loading is not shown.
     */
    private void releaseAd() {
        if(interstitialAd!=null && interstitialAd.isLoaded())
        {
            interstitialAd.show();
        }
    }

    private void loadAd() {
        // A new ad request is made only when no ad is loaded; releaseAd shows one only when one
        // is loaded.
        if (!interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .a(true).build();
            interstitialAd.loadAd(adRequest);
        }
    }


    /**
     * Order of work: onPreExecute shows a progress dialog on the UI thread, doInBackground runs
     * saveImage on a worker thread, and onPostExecute reports on the UI thread.
     */
    public class SaveImageTask extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Frame_Single_Land.this, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage("Please wait ...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Void result=null;
            // The path goes back through the field rather than the task result, which stays null.
            savedPath = saveImage();
            return result;
        }
        @Override
        protected void onPostExecute(Void result) {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // An empty path means writing failed; otherwise the file is scanned, Frame_Share gets
            // the plain file path parsed as a Uri, and the ad is shown.
            if (savedPath.equals("")) {
                Toast.makeText(Frame_Single_Land.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            } else {
                new ScanClient(getApplicationContext(), new File(savedPath), "0");
                Intent intent = new Intent().setClass(Frame_Single_Land.this, Frame_Share.class);
                intent.setData(Uri.parse(savedPath));
                startActivity(intent);
                releaseAd();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Adds one saved file to the media store: the constructor connects, the connected callback
     * starts the scan, and completion disconnects.
     */
    final class ScanClient  implements MediaScannerConnection.MediaScannerConnectionClient {


        private MediaScannerConnection scanner;
        private String filePath;
        private String pendingMime;

        public ScanClient(Context context, File file, String mime) {
            super();
            filePath = file.getAbsolutePath();
            scanner = new MediaScannerConnection(context, this);
            scanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // The scan is requested only after the connection is up, because scanFile needs a
            // connected scanner.
            scanner.scanFile(filePath, pendingMime);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            scanner.disconnect();
        }
    }


    /**
     * Acts only on a successful result for request 9072 that carries data; a cancelled picker
     * leaves the current photo in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        Uri selectedImage;
        if (resultCode == RESULT_OK && requestCode == 9072) {
            if (imageReturnedIntent != null) {
                selectedImage = imageReturnedIntent.getData();
                try {
                    // On a decode failure the photo shown stays as it was and nothing is marked.
                    selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    hasBothImages = true;
                } catch (IOException e) {
                    Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectedBitmap != null) {
                    // A wide photo is scaled to maxWidth while keeping its aspect ratio: 4000 by
                    // 3000 with maxWidth 1080 gives a height of 3000 times 1080, divided by 4000,
                    // which is 810.
                    if (selectedBitmap.getWidth() > maxWidth) {
                        selectedBitmap = FrameConfig.scaleBitmap(selectedBitmap, maxWidth, (selectedBitmap.getHeight() * maxWidth) / selectedBitmap.getWidth());
                    }
                    imageView1.setImageBitmap(selectedBitmap);
                    // Once a photo is shown it gets a TouchEditListener built from the deselect
                    // callback and the frame image.
                    imageView1.setOnTouchListener(new TouchEditListener(editDeselector, backgroundImage));
                }
            }
        }
    }

}
