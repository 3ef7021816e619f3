/*
 * Builds a two-photo collage inside a frame image, lets the user place text and sticker layers
 * over it, and saves the composed area as a JPEG. The two image buttons set a slot index and open
 * the system picker; onActivityResult decodes the chosen photo, scales it to the screen width and
 * marks that slot as loaded. Text and stickers become StickerView layers in one container, tracked
 * in a list, with at most one layer in edit mode at a time. The grid adapters report choices back
 * through the EditorCallbacks methods implemented here. Saving draws the frame layout into a
 * bitmap, crops transparent margins and writes the file on a background task, then indexes it and
 * opens the share screen.
 */
package com.pelberel.photo.frames.dual;

import all.oneadapter.BackgroundColorAdapter;
import all.oneadapter.BaseAdapterEdit;
import all.oneadapter.EditorAssets;
import all.oneadapter.EditorCallbacks;
import all.oneadapter.FontAdapter;
import all.oneadapter.StickerDialogAdapter;
import all.oneadapter.StickerListAdapter;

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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import sticker.view.EditModeCallback;
import sticker.view.StickerView;
import sticker.view.TouchEditListener;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The picker dialogs' adapters are built with this activity as their EditorCallbacks listener, so
 * a tap on a grid item ends up in onStickerSelected, onTextColorSelected,
 * onBackgroundColorSelected or onFontSelected below.
 */
public class Frame_Dual_Land extends Activity implements EditorCallbacks {

    /**
     * These are static, so the decoded photos are held at class level and outlive this activity
     * instance. Each one is replaced in onActivityResult, first by the decoded bitmap and then, if
     * it is wider than the screen, by the scaled copy.
     */
    public static Bitmap firstPhoto, secondPhoto = null;
    ImageView photoView1 = null, photoView2 = null;
    /**
     * Parent of every text and sticker layer: layers are added here when created and removed from
     * here by their delete callback.
     */
    private FrameLayout photoContainer;
    boolean isFirstText = true;
    /**
     * Asset paths handed to FontAdapter; onFontSelected passes whichever entry comes back straight
     * to Typeface.createFromAsset, so each string must match a file under assets exactly,
     * including the mixed .ttf and .TTF endings.
     */
    private String[] fontNames = {"fonts/font_suit_1.ttf", "fonts/font_suit_2.ttf",
            "fonts/font_suit_3.TTF", "fonts/font_suit_4.ttf", "fonts/font_suit_5.ttf",
            "fonts/font_suit_6.ttf", "fonts/font_suit_7.ttf", "fonts/font_suit_8.ttf",
            "fonts/font_suit_9.TTF", "fonts/font_suit_10.ttf", "fonts/font_suit_11.ttf",
            "fonts/font_suit_12.ttf", "fonts/font_suit_13.ttf", "fonts/font_suit_14.TTF",
            "fonts/font_suit_15.ttf"};

    /**
     * Alignment state for the text field: 1 is centre, 2 is left, 3 is right. The align button
     * advances it one step per tap.
     */
    int alignMode = 1;
    /**
     * The two halves that hold the photo views; their layout weights decide how the parent's space
     * is split between them.
     */
    LinearLayout topLayout, bottomLayout;

    /**
     * RGB source for the text background. The alpha seek bar rebuilds the background from this
     * colour's red, green and blue with its own progress as alpha, so this must hold the last
     * chosen colour, not the faded one.
     */
    private int textBgColor;
    private ImageView textKeyboardButton, textFontButton, textColorButton, textBgColorButton, textAlignButton, textDoneButton;
    /**
     * Text entry field in the text dialog; its drawn appearance, not its string, becomes the text
     * layer's bitmap.
     */
    private BaseAdapterEdit textEdit;
    private GridView fontGrid, backgroundColorGrid, stickerGrid, textColorGrid;
    private LinearLayout overlayLayout;
    private SeekBar alphaSeekBar;
    /**
     * The background dialog and the sticker dialog both assign the shared dialog field, so
     * onStickerSelected and the background item click dismiss whichever of the two was created
     * last.
     */
    private Dialog dialog, textDialog;
    private StickerAdapter backgroundAdapter;
    FrameLayout saveLayout;
    private ImageView backgroundImage;
    private FontAdapter fontAdapter;
    private StickerListAdapter textColorAdapter;
    private StickerDialogAdapter stickerDialogAdapter;
    private BackgroundColorAdapter backgroundColorAdapter;
    private AlertDialog.Builder exitDialogBuilder;
    /**
     * Layer order kept alongside the container: new layers are appended, onTop moves a layer to
     * the end and onDelete removes it.
     */
    private ArrayList<View> layerViews;
    /**
     * The single layer currently in edit mode, or null before any layer exists.
     */
    private StickerView selectedView;
    /**
     * Handed from the UI thread to the save task: saveBitmapAsync sets it just before the task
     * starts and saveImage reads it on the worker thread.
     */
    Bitmap pendingBitmap;
    String title;
    private ProgressDialog saveProgress;
    /**
     * Result of the last save: the written file path, or an empty string when writing failed.
     * Written on the worker thread and read in onPostExecute.
     */
    private String savedPath;
    private InterstitialAd interstitialAd;
    /**
     * Screen width in pixels, used as the largest width a picked photo may keep; wider photos are
     * scaled down to it.
     */
    private int photoMaxWidth;
    private RelativeLayout backButton, textButton, stickerButton, savedButton, image1Button, image2Button;

    /**
     * Shared by the tool buttons, the background touch listener and the photo touch listeners. It
     * drops edit mode on the selected layer and does nothing while no layer has been selected yet.
     */
    EditModeCallback editCallback = new EditModeCallback() {
        @Override
        public void exitEditMode() {
            if (selectedView != null) {
                selectedView.setInEdit(false);
            }
        }
    };
    /**
     * Gates the background, text and sticker buttons; while false those buttons show a toast
     * instead of opening their dialog.
     */
    private Boolean canEdit = true;
    /**
     * Slot the next picker result fills: the image buttons set it just before launching the
     * picker, and onActivityResult treats 1 as the first photo and any other value as the second.
     */
    int selectedImageIndex = 1;
    /**
     * Both flags start false and are set only after a photo decodes without error; the save button
     * requires both.
     */
    boolean image1Loaded = false;
    boolean image2Loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_dual_land);

        // Computed once per creation; getScreenWidth caches the value in a static field, so later
        // instances reuse the first measurement.
        photoMaxWidth = getScreenWidth(Frame_Dual_Land.this);
        // The interstitial is created and starts loading here so it has time to be ready by the
        // time a save finishes and showInterstitial runs.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.int_ads));
        loadAd();

        topLayout = findViewById(R.id.linear1);
        bottomLayout = findViewById(R.id.linear2);

        saveLayout = findViewById(R.id.layoutForSave);
        backgroundImage = findViewById(R.id.imgBackGround);
        // The frame chosen elsewhere is read from FrameConfig.selectedFrame and drawn as the
        // background image over which the layout is captured.
        backgroundImage.setImageResource(FrameConfig.selectedFrame);

        // Each branch, the fallback included, sets both halves to weight 0.5, so the two photo
        // areas share the space equally. Changing the numbers in one branch alters the split only
        // for that frame resource. The cast requires both halves to sit inside a LinearLayout.
        if (FrameConfig.selectedFrame == R.drawable.dual_big_frame_01) {

            LinearLayout.LayoutParams f1 = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
            f1.weight = 0.5f;
            // The weight is written on the existing params object and then set back so the view
            // requests a new layout pass with it.
            topLayout.setLayoutParams(f1);

            LinearLayout.LayoutParams f2 = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            f2.weight = 0.5f;
            bottomLayout.setLayoutParams(f2);

        } else if (FrameConfig.selectedFrame == R.drawable.dual_big_frame_02) {

            LinearLayout.LayoutParams f1 = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
            f1.weight = 0.5f;
            topLayout.setLayoutParams(f1);

            LinearLayout.LayoutParams f2 = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            f2.weight = 0.5f;
            bottomLayout.setLayoutParams(f2);

        } else if (FrameConfig.selectedFrame == R.drawable.dual_big_frame_03) {

            LinearLayout.LayoutParams f1 = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
            f1.weight = 0.5f;
            topLayout.setLayoutParams(f1);

            LinearLayout.LayoutParams f2 = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            f2.weight = 0.5f;
            bottomLayout.setLayoutParams(f2);

        } else if (FrameConfig.selectedFrame == R.drawable.dual_big_frame_04) {

            LinearLayout.LayoutParams f1 = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
            f1.weight = 0.5f;
            topLayout.setLayoutParams(f1);

            LinearLayout.LayoutParams f2 = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            f2.weight = 0.5f;
            bottomLayout.setLayoutParams(f2);

        } else if (FrameConfig.selectedFrame == R.drawable.dual_big_frame_05) {

            LinearLayout.LayoutParams f1 = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
            f1.weight = 0.5f;
            topLayout.setLayoutParams(f1);

            LinearLayout.LayoutParams f2 = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            f2.weight = 0.5f;
            bottomLayout.setLayoutParams(f2);

        } else if (FrameConfig.selectedFrame == R.drawable.dual_big_frame_06) {

            LinearLayout.LayoutParams f1 = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
            f1.weight = 0.5f;
            topLayout.setLayoutParams(f1);

            LinearLayout.LayoutParams f2 = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            f2.weight = 0.5f;
            bottomLayout.setLayoutParams(f2);

        } else if (FrameConfig.selectedFrame == R.drawable.dual_big_frame_07) {

            LinearLayout.LayoutParams f1 = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
            f1.weight = 0.5f;
            topLayout.setLayoutParams(f1);

            LinearLayout.LayoutParams f2 = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            f2.weight = 0.5f;
            bottomLayout.setLayoutParams(f2);

        } else if (FrameConfig.selectedFrame == R.drawable.dual_big_frame_08) {

            LinearLayout.LayoutParams f1 = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
            f1.weight = 0.5f;
            topLayout.setLayoutParams(f1);

            LinearLayout.LayoutParams f2 = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            f2.weight = 0.5f;
            bottomLayout.setLayoutParams(f2);

        } else if (FrameConfig.selectedFrame == R.drawable.dual_big_frame_09) {

            LinearLayout.LayoutParams f1 = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
            f1.weight = 0.5f;
            topLayout.setLayoutParams(f1);

            LinearLayout.LayoutParams f2 = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            f2.weight = 0.5f;
            bottomLayout.setLayoutParams(f2);

        } else if (FrameConfig.selectedFrame == R.drawable.dual_big_frame_10) {

            LinearLayout.LayoutParams f1 = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
            f1.weight = 0.5f;
            topLayout.setLayoutParams(f1);

            LinearLayout.LayoutParams f2 = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            f2.weight = 0.5f;
            bottomLayout.setLayoutParams(f2);

        } else {

            LinearLayout.LayoutParams f1 = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
            f1.weight = 0.5f;
            topLayout.setLayoutParams(f1);

            LinearLayout.LayoutParams f2 = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            f2.weight = 0.5f;
            bottomLayout.setLayoutParams(f2);

        }

        // Touching the frame image clears edit mode on the selected layer; the listener returns
        // false so the touch is not consumed.
        backgroundImage.setOnTouchListener(new BackgroundTouchListener());

        photoView1 = findViewById(R.id.galleryImage1);
        photoView2 = findViewById(R.id.galleryImage2);

        // The layer container also holds the layers that captureLayout draws, since it sits inside
        // the saved area.
        photoContainer = findViewById(R.id.relPhotoSorterView);
        layerViews = new ArrayList<View>();

        backButton = findViewById(R.id.relativeBtnBack);
        textButton = findViewById(R.id.relativeBtnText);
        stickerButton = findViewById(R.id.relativeBtnSticker);
        savedButton = findViewById(R.id.relativeBtnSaved);

        image1Button = findViewById(R.id.relativeBtnImage1);
        image2Button = findViewById(R.id.relativeBtnImage2);

        // The slot index is stored before the picker opens because the result arrives later in
        // onActivityResult, which has only this field to tell the two slots apart.
        image1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedImageIndex = 1;
                pickImage();
            }
        });

        image2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedImageIndex = 2;
                pickImage();
            }
        });

        // This button opens the background and frame chooser, not back navigation. Edit mode on
        // the selected layer is dropped before the dialog opens.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canEdit) {
                    editCallback.exitEditMode();
                    showBackgroundDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "First Select Image From Gallery??", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens the full-screen text dialog after dropping edit mode on the current layer.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canEdit) {
                    editCallback.exitEditMode();
                    showTextDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "First Select Image From Gallery??", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens the sticker grid after dropping edit mode on the current layer.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canEdit) {
                    editCallback.exitEditMode();
                    showStickerDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "First Select Image From Gallery??", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Saving needs both photo slots filled. Edit mode is cleared first so the selected layer
        // is drawn in its normal state when the layout is captured.
        savedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both flags are set only inside the successful branch of onActivityResult, so
                    // a failed decode keeps saving blocked.
                    if (image1Loaded && image2Loaded) {
                        editCallback.exitEditMode();
                        if (captureLayout() != null) {
                            saveBitmapAsync(captureLayout());
                        } else {
                            Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please select both images.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Cached screen width shared by all instances; 0 means not yet measured. Only loadScreenWidth
     * writes it and it runs only while the value is 0, so once set it is not measured again.
     */
    private static int screenWidth;

    /**
     * The context is cast to Activity to reach its window manager, so passing a plain Context such
     * as the application context throws ClassCastException.
     */
    private static void loadScreenWidth(Context context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
    }

    /**
     * Returns -1 for a null context, otherwise the cached width; on a 1080-pixel-wide display the
     * first call measures and stores 1080 and every later call returns it directly.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) return -1;
        if (screenWidth == 0) loadScreenWidth(context);
        return screenWidth;
    }

    /**
     * Before KitKat the picker uses ACTION_GET_CONTENT; from KitKat on it uses
     * ACTION_OPEN_DOCUMENT with the OPENABLE category so only items that can be opened as streams
     * are offered. The request code 9072 must match the check in onActivityResult, or the result
     * is ignored.
     */
    public void pickImage() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 9072);
    }

    /**
     * Copies the frame image's current size onto the save layout so the captured area matches the
     * frame. It runs on every focus change, gained or lost, and by then the image has normally
     * been measured.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int w = backgroundImage.getWidth();
        int h = backgroundImage.getHeight();
        saveLayout.getLayoutParams().height = h;
        saveLayout.getLayoutParams().width = w;
    }

    /**
     * Draws the save layout, with frame, photos and layers, into a new ARGB_8888 bitmap of the
     * same size; at 4 bytes a pixel, a 1080 by 720 layout takes 3,110,400 bytes.
     */
    private Bitmap captureLayout() {
        FrameLayout z = findViewById(R.id.layoutForSave);
        Bitmap bitmap = Bitmap.createBitmap(z.getWidth(), z.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        z.draw(canvas);
        return bitmap;
    }

    /**
     * The file is named with the current millisecond time under the configured folder, and missing
     * parent folders are created first. When writing fails the path is empty.
     */
    private String saveImage() {
        // The save_address string is joined to the storage root with no separator added, so the
        // resource must carry its own leading and trailing slashes; the millisecond timestamp
        // gives each save a distinct name.
        String fPath = Environment.getExternalStorageDirectory().toString() + getString(R.string.save_address) + System.currentTimeMillis() + ".jpg";
        File file = new File(fPath);
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // throws FileNotFoundException and the method returns the empty string.
        file.getParentFile().mkdirs();
        // The try-with-resources block closes the stream on both the success and the failure path
        // before the method returns.
        try (FileOutputStream output = new FileOutputStream(fPath)) {
            // Cropping runs here, on the save task's worker thread, so the per-pixel scan does not
            // block the UI.
            Bitmap bitmap = cropTransparent(pendingBitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
            output.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return fPath;
    }

    /**
     * Finds the bounding box of all non-transparent pixels by reading every pixel, so the cost
     * grows with width times height of the captured layout. If no pixel is opaque, minX stays at
     * the width and maxX at 0, which makes the width not positive, so the source bitmap is
     * returned unchanged.
     */
    private Bitmap cropTransparent(Bitmap sourceBitmap) {
        // The starting extremes are the opposite corners, so the first non-transparent pixel found
        // replaces all four values.
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = 0;
        int maxY = 0;
        for (int x = 0; x < sourceBitmap.getWidth(); x++) {
            for (int y = 0; y < sourceBitmap.getHeight(); y++) {
                // Color.TRANSPARENT is 0, so only pixels whose four channels are all zero count as
                // empty; a pixel with zero alpha but any colour bits set still widens the box.
                if (sourceBitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    if (minX > x) {
                        minX = x;
                    }
                    if (minY > y) {
                        minY = y;
                    }
                    if (maxX < x) {
                        maxX = x;
                    }
                    if (maxY < y) {
                        maxY = y;
                    }
                }
            }
        }
        // The extreme opaque pixels are both inside: opaque pixels from x=10 to x=110 give a width
        // of 101.
        int width = maxX - minX + 1;
        int height = maxY - minY + 1;
        if (width > 0 && height > 0)
            return Bitmap.createBitmap(sourceBitmap, minX, minY, width, height);
        return sourceBitmap;
    }

    /**
     * The bitmap is parked in pendingBitmap before the task starts because the task takes no
     * parameters; starting a second save before the first reads it replaces the pending bitmap.
     */
    private void saveBitmapAsync(Bitmap bitmap) {
        pendingBitmap = bitmap;
        new SaveImageTask().execute();
    }

    /**
     * A new dialog and adapter are built on every open and stored in the shared dialog field.
     * Items come from EditorAssets.backgroundIds through StickerAdapter.
     */
    protected void showBackgroundDialog() {
        dialog = new Dialog(this, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_background);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        stickerGrid = dialog.findViewById(R.id.gvSticker);
        backgroundAdapter = new StickerAdapter(this, R.layout.item_background, EditorAssets.backgroundIds, this);
        stickerGrid.setAdapter(backgroundAdapter);

        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every position, the fallback included, resets both halves to weight 0.5, so any
                // choice returns the photo areas to an equal split; a per-position change here
                // would apply to that background only.
                if (position == 0) {

                    LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                    topLayoutParams.weight = 0.5f;
                    topLayout.setLayoutParams(topLayoutParams);

                    LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomLayoutParams.weight = 0.5f;
                    bottomLayout.setLayoutParams(bottomLayoutParams);

                } else if (position == 1) {

                    LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                    topLayoutParams.weight = 0.5f;
                    topLayout.setLayoutParams(topLayoutParams);

                    LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomLayoutParams.weight = 0.5f;
                    bottomLayout.setLayoutParams(bottomLayoutParams);

                } else if (position == 2) {

                    LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                    topLayoutParams.weight = 0.5f;
                    topLayout.setLayoutParams(topLayoutParams);

                    LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomLayoutParams.weight = 0.5f;
                    bottomLayout.setLayoutParams(bottomLayoutParams);

                } else if (position == 3) {

                    LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                    topLayoutParams.weight = 0.5f;
                    topLayout.setLayoutParams(topLayoutParams);

                    LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomLayoutParams.weight = 0.5f;
                    bottomLayout.setLayoutParams(bottomLayoutParams);

                } else if (position == 4) {

                    LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                    topLayoutParams.weight = 0.5f;
                    topLayout.setLayoutParams(topLayoutParams);

                    LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomLayoutParams.weight = 0.5f;
                    bottomLayout.setLayoutParams(bottomLayoutParams);

                } else if (position == 5) {

                    LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                    topLayoutParams.weight = 0.5f;
                    topLayout.setLayoutParams(topLayoutParams);

                    LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomLayoutParams.weight = 0.5f;
                    bottomLayout.setLayoutParams(bottomLayoutParams);

                } else if (position == 6) {

                    LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                    topLayoutParams.weight = 0.5f;
                    topLayout.setLayoutParams(topLayoutParams);

                    LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomLayoutParams.weight = 0.5f;
                    bottomLayout.setLayoutParams(bottomLayoutParams);

                } else if (position == 7) {

                    LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                    topLayoutParams.weight = 0.5f;
                    topLayout.setLayoutParams(topLayoutParams);

                    LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomLayoutParams.weight = 0.5f;
                    bottomLayout.setLayoutParams(bottomLayoutParams);

                } else if (position == 8) {

                    LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                    topLayoutParams.weight = 0.5f;
                    topLayout.setLayoutParams(topLayoutParams);

                    LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomLayoutParams.weight = 0.5f;
                    bottomLayout.setLayoutParams(bottomLayoutParams);

                } else if (position == 9) {

                    LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                    topLayoutParams.weight = 0.5f;
                    topLayout.setLayoutParams(topLayoutParams);

                    LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomLayoutParams.weight = 0.5f;
                    bottomLayout.setLayoutParams(bottomLayoutParams);

                } else if (position == 10) {

                    LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                    topLayoutParams.weight = 0.5f;
                    topLayout.setLayoutParams(topLayoutParams);

                    LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomLayoutParams.weight = 0.5f;
                    bottomLayout.setLayoutParams(bottomLayoutParams);

                } else {

                    LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                    topLayoutParams.weight = 0.5f;
                    topLayout.setLayoutParams(topLayoutParams);

                    LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomLayoutParams.weight = 0.5f;
                    bottomLayout.setLayoutParams(bottomLayoutParams);

                }

                // The grid position indexes the same backgroundIds array the adapter displays, so
                // the tapped cell and the resource applied always correspond.
                backgroundImage.setImageResource(EditorAssets.backgroundIds[position]);
                // The field is checked before dismissing because it may refer to a dialog that is
                // already closed.
                if (dialog.isShowing()) dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Built fresh on every open and stored in the shared dialog field, which onStickerSelected
     * dismisses after a sticker is placed.
     */
    protected void showStickerDialog() {
        dialog = new Dialog(this, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_sticker);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        stickerGrid = dialog.findViewById(R.id.gvSticker);

        RelativeLayout ids = dialog.findViewById(R.id.relativeIds);
        ViewGroup.LayoutParams layoutParams = ids.getLayoutParams();
        // The id row is collapsed to zero height before show, so the first layout of the dialog
        // already omits it.
        layoutParams.height = 0;

        // The adapter receives this activity as its callback target, so a tap on a sticker reaches
        // onStickerSelected with that sticker's resource id.
        stickerDialogAdapter = new StickerDialogAdapter(this, R.layout.item_sticker, EditorAssets.stickers, this);
        stickerGrid.setAdapter(stickerDialogAdapter);

        dialog.show();
    }

    @SuppressLint("InlinedApi")
    protected void showTextDialog() {
        // A full-screen theme with a transparent window background lets the frame stay visible
        // behind the text tools.
        textDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        textDialog.setContentView(R.layout.dialog_text_landscape);

        RelativeLayout layout = textDialog.findViewById(R.id.textRelative);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // The editing area takes half the stored screen height with integer division, e.g. 721
        // pixels gives 360.
        layoutParams.height = FrameConfig.screenHeight / 2;

        textKeyboardButton = textDialog.findViewById(R.id.textDialogKeyboard);
        textFontButton = textDialog.findViewById(R.id.textDialogFont);
        textColorButton = textDialog.findViewById(R.id.textDialogColor);
        textBgColorButton = textDialog.findViewById(R.id.textDialogColorBG);
        textAlignButton = textDialog.findViewById(R.id.textDialogAlign);
        textDoneButton = textDialog.findViewById(R.id.textDialogDone);
        textEdit = textDialog.findViewById(R.id.myEditText);
        // The listener fires on focus gain and loss alike; the keyboard request is posted so it
        // runs after the focus change has been applied to the field.
        textEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                textEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        ((InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE))).showSoftInput(textEdit, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });

        // Requesting focus here fires the listener above, so the keyboard comes up as the dialog
        // opens.
        textEdit.requestFocus();

        fontGrid = textDialog.findViewById(R.id.gvText1);
        textColorGrid = textDialog.findViewById(R.id.gvText2);
        backgroundColorGrid = textDialog.findViewById(R.id.gvText3);
        overlayLayout = textDialog.findViewById(R.id.linearText3);

        alphaSeekBar = textDialog.findViewById(R.id.seekBarText);
        // Each open starts centred, though alignMode keeps the value from the previous dialog.
        textEdit.setGravity(Gravity.CENTER);

        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as the alpha byte, so the bar's range must stay within
                // 0 to 255; with a red background of 0xFFFF0000 and progress 128 the field becomes
                // 0x80FF0000, half-transparent red.
                textEdit.setBackgroundColor(Color.argb(progress, Color.red(textBgColor), Color.green(textBgColor), Color.blue(textBgColor)));
            }
        });

        textDoneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Empty text leaves the dialog open with a toast and creates no layer.
                if (textEdit.getText().toString().length() == 0)
                    Toast.makeText(Frame_Dual_Land.this, "Please Add Text", Toast.LENGTH_SHORT).show();
                else {

                    if (isFirstText) {
                        isFirstText = false;
                    }

                    // The field is made non-focusable and loses focus before it is drawn, so it is
                    // captured in a non-editing state.
                    textEdit.setFocusableInTouchMode(false);
                    textEdit.setFocusable(false);
                    textEdit.clearFocus();

                    textKeyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    textFontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    textColorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    textBgColorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    textAlignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    textDoneButton.setBackgroundResource(R.color.text_color);

                    hideKeyboard(Frame_Dual_Land.this, textEdit);

                    // The layer holds a bitmap snapshot of the field, so later changes to the
                    // field do not affect layers already placed.
                    final StickerView editView = new StickerView(Frame_Dual_Land.this);
                    editView.setImageBitmap(captureView(textEdit));
                    editView.setOperationListener(new StickerView.OperationListener() {
                        @Override
                        public void onDelete() {
                            // Deletion removes the layer from both the order list and the
                            // container so the two stay in step.
                            layerViews.remove(editView);
                            photoContainer.removeView(editView);
                        }

                        @Override
                        public void onEdit(StickerView editView) {
                            // Switching the edited layer turns off the old one before turning on
                            // the new, keeping a single layer in edit mode.
                            selectedView.setInEdit(false);
                            selectedView = editView;
                            selectedView.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView editView) {
                            // Moves the layer to the end of the order list: with [A, B, C],
                            // onTop(A) finds index 0, which is not 2, removes A to give [B, C] and
                            // appends it for [B, C, A]. Only the list changes in this callback.
                            int index = layerViews.indexOf(editView);
                            if (index != layerViews.size() - 1) {
                                layerViews.add(layerViews.size(), layerViews.remove(index));
                            }
                        }
                    });

                    FrameLayout.LayoutParams lpView = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                            Gravity.CENTER);
                    editView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));

                    // The layer is attached with the full-size centred parameters and appended to
                    // the order list, so list and container grow together.
                    photoContainer.addView(editView, lpView);
                    layerViews.add(editView);
                    // The new layer becomes the only one in edit mode and is brought to the front
                    // of the container.
                    setSelectedView(editView);

                    textDialog.dismiss();
                }
            }
        });

        // Background colour tab: highlights its button, hides the keyboard, shows the colour grid
        // and the alpha row, and builds a new adapter on every tap.
        textBgColorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                textKeyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                textFontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                textColorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                textBgColorButton.setBackgroundResource(R.color.text_color);
                textAlignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                textDoneButton.setBackgroundResource(R.drawable.btn_text_dummy2);

                hideKeyboard(Frame_Dual_Land.this, textEdit);

                fontGrid.setVisibility(View.GONE);
                textColorGrid.setVisibility(View.GONE);
                backgroundColorGrid.setVisibility(View.VISIBLE);
                overlayLayout.setVisibility(View.VISIBLE);
                backgroundColorAdapter = new BackgroundColorAdapter(Frame_Dual_Land.this, R.layout.item_sticker,
                        EditorAssets.colors, Frame_Dual_Land.this);
                backgroundColorGrid.setAdapter(backgroundColorAdapter);
            }
        });

        textAlignButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                textKeyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                textFontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                textColorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                textBgColorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                textAlignButton.setBackgroundResource(R.color.text_color);
                textDoneButton.setBackgroundResource(R.drawable.btn_text_dummy2);

                // Alignment cycles center, left, right, then back to center. The icon shows the
                // alignment applied.
                if (alignMode == 1) {
                    alignMode = 2;
                    textEdit.setGravity(Gravity.LEFT);
                    textAlignButton.setImageResource(R.drawable.btn_text_align_left);
                } else if (alignMode == 2) {
                    alignMode = 3;
                    textEdit.setGravity(Gravity.RIGHT);
                    textAlignButton.setImageResource(R.drawable.btn_text_align_right);
                } else if (alignMode == 3) {
                    alignMode = 1;
                    textEdit.setGravity(Gravity.CENTER);
                    textAlignButton.setImageResource(R.drawable.btn_text_align_center);
                }
            }
        });

        // Text colour tab: shows only the colour grid and hides the alpha row, because alpha
        // applies to the background colour alone.
        textColorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                textKeyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                textFontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                textColorButton.setBackgroundResource(R.color.text_color);
                textBgColorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                textAlignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                textDoneButton.setBackgroundResource(R.drawable.btn_text_dummy2);

                hideKeyboard(Frame_Dual_Land.this, textEdit);
                fontGrid.setVisibility(View.GONE);
                textColorGrid.setVisibility(View.VISIBLE);
                backgroundColorGrid.setVisibility(View.GONE);
                overlayLayout.setVisibility(View.GONE);

                textColorAdapter = new StickerListAdapter(Frame_Dual_Land.this, R.layout.item_sticker,
                        EditorAssets.colors, Frame_Dual_Land.this);
                textColorGrid.setAdapter(textColorAdapter);
            }
        });

        // Font tab: shows only the font grid; the adapter gets the fontNames paths, and a pick
        // arrives in onFontSelected.
        textFontButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                textKeyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                textFontButton.setBackgroundResource(R.color.text_color);
                textColorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                textBgColorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                textAlignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                textDoneButton.setBackgroundResource(R.drawable.btn_text_dummy2);

                hideKeyboard(Frame_Dual_Land.this, textEdit);
                fontGrid.setVisibility(View.VISIBLE);
                textColorGrid.setVisibility(View.GONE);
                backgroundColorGrid.setVisibility(View.GONE);
                overlayLayout.setVisibility(View.GONE);

                fontAdapter = new FontAdapter(Frame_Dual_Land.this, R.layout.item_text, fontNames, Frame_Dual_Land.this);
                fontGrid.setAdapter(fontAdapter);
            }
        });

        // The keyboard tab highlights itself and toggles the soft keyboard rather than only
        // showing it, so a second tap hides it.
        textKeyboardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                textKeyboardButton.setBackgroundResource(R.color.text_color);
                textFontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                textColorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                textBgColorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                textAlignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                textDoneButton.setBackgroundResource(R.drawable.btn_text_dummy2);

                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                        InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });

        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        // The dialog is shown only after every listener above is attached, so no tool tap can
        // arrive before its handler exists.
        textDialog.show();
    }

    /**
     * Keeps at most one layer in edit mode: the previous one, if any, is turned off first.
     * bringToFront changes the container's drawing order but not layerViews.
     */
    private void setSelectedView(StickerView editView) {
        if (selectedView != null) {
            selectedView.setInEdit(false);
        }
        selectedView = editView;
        selectedView.setInEdit(true);
        selectedView.bringToFront();
    }

    @Override
    public void onTextColorSelected(int selectedColor) {
        // This marker color opens the free color picker
        if (Color.parseColor("#123123") == selectedColor) {
            // The free picker starts on red with alpha support enabled; cancelling keeps the
            // current text colour.
            AmbilWarnaDialog colorDialog = new AmbilWarnaDialog(this, Color.RED, true,
                    new AmbilWarnaDialog.OnAmbilWarnaListener() {
                        @Override
                        public void onCancel(AmbilWarnaDialog dialog) {

                        }

                        @Override
                        public void onOk(AmbilWarnaDialog dialog, int color) {
                            textEdit.setTextColor(color);
                        }
                    });
            colorDialog.show();
        } else {
            // Any preset colour other than the marker is applied to the text as it is.
            textEdit.setTextColor(selectedColor);
        }
    }

    @Override
    public void onBackgroundColorSelected(int selectedColor) {
        // The seek bar goes back to full opacity first: its repaint of the last colour comes
        // before the choice below, so a transparent choice stays transparent.
        alphaSeekBar.setProgress(255);
        // One marker color opens the color picker, the other clears the background
        if (Color.parseColor("#f2f1f0") == selectedColor) {
            // A picked colour is stored in textBgColor as well, so later seek bar moves keep its
            // red, green and blue.
            AmbilWarnaDialog colorDialog = new AmbilWarnaDialog(this, Color.RED, true,
                    new AmbilWarnaDialog.OnAmbilWarnaListener() {
                        @Override
                        public void onCancel(AmbilWarnaDialog dialog) {

                        }

                        @Override
                        public void onOk(AmbilWarnaDialog dialog, int color) {
                            textBgColor = color;
                            textEdit.setBackgroundColor(color);
                        }
                    });
            colorDialog.show();
        } else if (Color.parseColor("#123123") == selectedColor) {
            // Clearing stores 0, so a later seek bar move gives argb(p, 0, 0, 0): progress 128
            // yields 0x80000000, a half-transparent black.
            textBgColor = Color.TRANSPARENT;
            textEdit.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // A preset colour is stored and applied at full opacity, matching the seek bar just
            // reset to 255.
            textBgColor = selectedColor;
            textEdit.setBackgroundColor(selectedColor);
        }
    }

    @Override
    public void onFontSelected(Object fontPath) {
        // A new Typeface is loaded from assets on every pick; a path that does not name an asset
        // makes createFromAsset throw at this point.
        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath.toString());
        textEdit.setTypeface(typeface);
    }

    /**
     * Uses the view's window token, so the view must be attached to a window for the keyboard to
     * be hidden.
     */
    public static void hideKeyboard(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Snapshots a view into an ARGB_8888 bitmap of its size, e.g. a 600 by 200 field gives a 600
     * by 200 bitmap. A view with no measured height is first measured and laid out at the origin
     * with its measured size; otherwise it is laid out again at its current bounds before drawing.
     */
    public static Bitmap captureView(View l) {
        if (l.getMeasuredHeight() <= 0) {
            l.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Bitmap b = Bitmap.createBitmap(l.getMeasuredWidth(), l.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            l.layout(0, 0, l.getMeasuredWidth(), l.getMeasuredHeight());
            l.draw(c);
            return b;
        } else {
            Bitmap b = Bitmap.createBitmap(l.getWidth(), l.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            l.layout(l.getLeft(), l.getTop(), l.getRight(), l.getBottom());
            l.draw(c);
            return b;
        }
    }

    @Override
    public void onStickerSelected(final int resId) {
        final StickerView view = new StickerView(this);
        view.setImageResource(resId);
        view.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                layerViews.remove(view);
                photoContainer.removeView(view);
            }

            @Override
            public void onEdit(StickerView cropImageView) {
                selectedView.setInEdit(false);
                selectedView = cropImageView;
                selectedView.setInEdit(true);
                selectedView.bringToFront();
            }

            @Override
            public void onTop(StickerView cropImageView) {
                int index = layerViews.indexOf(cropImageView);
                if (index != layerViews.size() - 1) {
                    layerViews.add(layerViews.size(), layerViews.remove(index));
                }
            }
        });

        FrameLayout.LayoutParams lpView = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        // Like text layers, stickers are attached with the full-size centred parameters passed to
        // addView.
        view.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
        photoContainer.addView(view, lpView);
        layerViews.add(view);
        setSelectedView(view);

        // Closes the sticker dialog through the shared field, which holds the dialog most recently
        // created.
        if (dialog.isShowing()) dialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialogBuilder = new AlertDialog.Builder(this);
            exitDialogBuilder.setMessage("Are you sure want to back?");
            exitDialogBuilder.setCancelable(true);
            exitDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @SuppressLint("InlinedApi")
                public void onClick(DialogInterface dialog, int id) {
                    onBackPressed();
                }
            });
            exitDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alert = exitDialogBuilder.create();
            alert.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows the ad only when one has finished loading; otherwise the call does nothing.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * A new request is sent only when no ad is already loaded.
     */
    private void loadAd() {
        if (!interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .a(true)
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 9072 && data != null) {
                Uri selectedImageUri = data.getData();
                // Images wider than the screen are scaled down keeping their aspect ratio
                if (selectedImageIndex == 1) {
                    // The loaded flag is set once the photo is decoded, and saving needs both
                    // flags to be true. A photo that can't be read leaves the slot as it was.
                    try {
                        // The full-size image is decoded on the main thread before any scaling
                        // takes place.
                        firstPhoto = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                        image1Loaded = true;
                    } catch (IOException e) {
                        Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (firstPhoto.getWidth() > photoMaxWidth) {
                        // The new height keeps the aspect ratio with the multiplication done
                        // first: a 4000 by 3000 photo on a 1080-pixel screen becomes 1080 by 1080
                        // * 3000 / 4000 = 810.
                        firstPhoto = FrameConfig.scaleBitmap(firstPhoto, photoMaxWidth,
                        photoMaxWidth * firstPhoto.getHeight() / firstPhoto.getWidth());
                    }
                    photoView1.setImageBitmap(firstPhoto);
                    // A new TouchEditListener is attached to the photo view on every successful
                    // pick, replacing the previous one.
                    photoView1.setOnTouchListener(new TouchEditListener(editCallback, backgroundImage));
                } else {
                    try {
                        secondPhoto = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                        image2Loaded = true;
                    } catch (IOException e) {
                        Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (secondPhoto.getWidth() > photoMaxWidth) {
                        secondPhoto = FrameConfig.scaleBitmap(secondPhoto, photoMaxWidth,
                        photoMaxWidth * secondPhoto.getHeight() / secondPhoto.getWidth());
                    }
                    photoView2.setImageBitmap(secondPhoto);
                    photoView2.setOnTouchListener(new TouchEditListener(editCallback, backgroundImage));
                }


            }
        }
    }

    /**
     * Clears edit mode on any touch of the frame and returns false so the touch continues to other
     * handlers.
     */
    class BackgroundTouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent event) {
            editCallback.exitEditMode();
            return false;
        }
    }

    /**
     * Grid adapter over drawable resource ids, used here for backgrounds; images load through the
     * Universal Image Loader singleton with a loading placeholder and a gallery icon on failure or
     * empty URI.
     */
    public class StickerAdapter extends BaseAdapter {
        private int[] stickerIds;
        EditorCallbacks listener;
        Context context;
        private ImageLoader imageLoader;

        private DisplayImageOptions displayOptions;

        public StickerAdapter(Context context, int resId, int[] stickerIds, EditorCallbacks listener) {
            this.context = context;
            this.listener = listener;
            this.layoutId = resId;
            this.stickerIds = stickerIds;

            imageLoader = ImageLoader.getInstance();
            displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(
                    R.drawable.app_ing_loaders)
                    .showImageForEmptyUri(android.R.drawable.ic_menu_gallery)
                    .showImageOnFail(android.R.drawable.ic_menu_gallery).build();
        }

        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call, so each cell is built fresh.
            View stickerView = LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false);
            ImageView imgStickerItem = stickerView.findViewById(R.id.imgStickerItem);
            // The image view's id is set to the drawable's resource id, so each cell's view can be
            // told apart by what it shows.
            imgStickerItem.setId(stickerIds[position]);
            imageLoader.displayImage("drawable://" + stickerIds[position], imgStickerItem, displayOptions);
            return stickerView;
        }

        /**
         * Clears the shared loader's memory and disk caches and stops it; because the loader is a
         * singleton, this affects every other user of it too.
         */
        public void releaseImageLoader() {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
            imageLoader.stop();
        }

        private int layoutId;

        /**
         * Replaces the displayed ids and tells the grid to redraw with the new array.
         */
        public void setStickerIds(int[] stickerIds) {
            this.stickerIds = stickerIds;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return stickerIds.length;
        }

        @Override
        public Object getItem(int position) {
            // The grid click handler works from the position alone, so item and id lookups here
            // return placeholders.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground writes the file on a
     * worker thread, and onPostExecute, back on the UI thread, reports the result.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            saveProgress = new ProgressDialog(Frame_Dual_Land.this, ProgressDialog.THEME_HOLO_DARK);
            saveProgress.setMessage("Please wait ...");
            saveProgress.setCanceledOnTouchOutside(false);
            saveProgress.show();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Delegates to saveInBackground, which stores its result in savedPath rather than
            // returning it.
            return saveInBackground(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onSaveFinished(result);
        }

        protected Void saveInBackground(Void... params) {
            savedPath = saveImage();
            return null;
        }

        protected void onSaveFinished(Void result) {
            // The progress dialog is closed before any result is shown, whether the save worked or
            // failed.
            if (saveProgress != null && saveProgress.isShowing()) saveProgress.dismiss();
            // An empty path is saveImage's failure signal; any other value is the path of the
            // written JPEG.
            if (savedPath.equals("")) Toast.makeText(Frame_Dual_Land.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            else {
                // The scan client connects on construction, so creating it is enough to have the
                // new file indexed.
                new MediaScanClient(getApplicationContext(), new File(savedPath), "0");
                Intent j = new Intent().setClass(Frame_Dual_Land.this, Frame_Share.class);
                // The share screen receives the plain file path parsed as its data URI, with no
                // scheme added.
                j.setData(Uri.parse(savedPath));
                startActivity(j);
                // The ad is requested after the share activity has started, and it appears only if
                // loading has completed.
                showInterstitial();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Connects to the media scanner in its constructor; once connected it scans the file, and
     * after the scan finishes it disconnects.
     */
    final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection scannerConnection;
        private String filePath;
        private String mimeType;

        public MediaScanClient(Context context, File file, String mimeType) {
            this.filePath = file.getAbsolutePath();
            scannerConnection = new MediaScannerConnection(context, this);
            scannerConnection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // The scan can start only here, after the asynchronous connect requested in the
            // constructor has completed.
            scannerConnection.scanFile(filePath, mimeType);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Disconnects once the scan completes, so each client handles a single file.
            scannerConnection.disconnect();
        }
    }
}
