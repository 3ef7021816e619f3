/*
 * Runs a landscape photo-frame editor. The background image shows a chosen frame, and the user
 * layers text, stickers and gallery photos on top of it as StickerView items inside
 * photoContainer, then saves the composed layout as a JPEG. The button listeners set up in
 * onCreate open dialogs whose adapters report back through the EditorCallbacks methods. Each
 * callback or picker result builds a StickerView, adds it to both photoContainer and stickerViews,
 * and makes it the single item in edit mode through setActiveView. Saving draws saveLayout into a
 * bitmap and hands it to SaveTask through bitmapToSave. SaveTask writes a cropped JPEG off the UI
 * thread, then opens Frame_Share with the file path.
 */
package com.pelberel.photo.frames.dual;

import all.oneadapter.BaseAdapterEdit;
import all.oneadapter.EditorAssets;
import all.oneadapter.EditorCallbacks;
import all.oneadapter.FontAdapter;
import all.oneadapter.BackgroundColorAdapter;
import all.oneadapter.StickerDialogAdapter;
import all.oneadapter.StickerListAdapter;

import sticker.view.EditModeCallback;
import sticker.view.StickerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import yuku.ambilwarna.AmbilWarnaDialog;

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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Main editor Activity - handles frame background, text, stickers, photos,
 * and saving to SD card.
 */
public class Frame_Greeting_Land extends Activity implements EditorCallbacks {

    // --- UI ---
    private ImageView backgroundImage;
    /**
     * Container whose drawing becomes the saved image. onWindowFocusChanged sizes it to the
     * background image, and captureLayout draws it.
     */
    private FrameLayout saveLayout;
    /**
     * Parent of every StickerView created here. Stickers are added to it and removed from it in
     * step with stickerViews.
     */
    private FrameLayout photoContainer;
    private RelativeLayout backButtonLayout, textButtonLayout, stickerButtonLayout, saveButtonLayout, imageButtonLayout;

    /**
     * Shared by the background and sticker dialogs, so it holds whichever of them opened last.
     * onStickerSelected dismisses it after adding a sticker.
     */
    private Dialog popupDialog; // background & sticker dialog
    /**
     * Rebuilt on every showTextDialog call, so each text entry starts from a freshly inflated
     * layout.
     */
    private Dialog textDialog;

    /**
     * textGrid1 shows fonts, textGrid2 text colours and textGrid3 background colours. Each tool
     * button shows its own grid and hides the other two.
     */
    private GridView textGrid1, textGrid2, textGrid3;
    private LinearLayout textLayoutThree;
    private GridView stickerGrid;

    /**
     * Its progress becomes the alpha of the text background, combined with the red, green and blue
     * of textBackgroundColor.
     */
    private SeekBar textSeekBar;

    private ImageView keyboardButton, fontButton, colorButton, colorBgButton, alignButton, doneButton;

    /**
     * The field the user types into. The done button captures its drawing as the bitmap of a new
     * sticker.
     */
    private BaseAdapterEdit textEditor;
    private FontAdapter fontAdapter;
    private StickerListAdapter textColorAdapter;
    private BackgroundColorAdapter backgroundColorAdapter;
    private StickerDialogAdapter gridStickerAdapter;
    private BackgroundAdapter backgroundAdapter;

    // --- Data / runtime ---
    boolean isFirstText = true;
    /**
     * Last chosen text background colour. The seek bar reads only its red, green and blue parts
     * and supplies the alpha itself.
     */
    private int textBackgroundColor;

    // fonts list (paths relative to assets)
    private String[] fontPaths = {
            "fonts/font_suit_1.ttf", "fonts/font_suit_2.ttf", "fonts/font_suit_3.TTF",
            "fonts/font_suit_4.ttf", "fonts/font_suit_5.ttf", "fonts/font_suit_6.ttf",
            "fonts/font_suit_7.ttf", "fonts/font_suit_8.ttf", "fonts/font_suit_9.TTF",
            "fonts/font_suit_10.ttf", "fonts/font_suit_11.ttf", "fonts/font_suit_12.ttf",
            "fonts/font_suit_13.ttf", "fonts/font_suit_14.TTF", "fonts/font_suit_15.ttf"
    };

    /**
     * Current text alignment: 1 is centre, 2 is left and 3 is right. The align button advances it
     * in that order and wraps from 3 back to 1.
     */
    int alignMode = 1;
    /**
     * Takes the sticker currently in edit mode out of that mode. It is called before each dialog
     * opens, before saving, and on any touch of the background image. It does nothing while no
     * sticker has been selected yet.
     */
    EditModeCallback editClearListener = new EditModeCallback() {
        @Override
        public void exitEditMode() {
            if (currentEditView != null) {
                currentEditView.setInEdit(false);
            }
        }
    };

    /**
     * The one sticker shown in edit mode, null until the first sticker is added. setActiveView and
     * the onEdit handlers switch it, and the onEdit handlers expect it to be set already.
     */
    private StickerView currentEditView;
    /**
     * Stickers in stacking order, with the last item on top. onTop moves an item to the end, and
     * onDelete removes the item together with its view.
     */
    private ArrayList<View> stickerViews; // editable items added by user
    /**
     * Static, so every instance of this activity shares it. onActivityResult replaces it with the
     * decoded picture, then the scaled one, then the bordered one.
     */
    public static Bitmap pickedBitmap; // selected image from gallery
    int imageSlot = 1;
    /**
     * Gates the background, text and sticker buttons; it starts as true.
     */
    private Boolean imageSelected = true;

    // -- Controls & metrics
    private static int screenWidth; // cached screen width

    // Save/flow state
    private String savedPath; // saved file path after save
    /**
     * Handoff from saveBitmapAsync to SaveTask, which reads it on its background thread inside
     * saveImage.
     */
    Bitmap bitmapToSave; // temp for save async
    String pendingText;

    // Dialog builder for exit confirmation
    private AlertDialog.Builder exitDialogBuilder;

    /**
     * Shown by SaveTask.onPreExecute and dismissed in onSaveComplete.
     */
    private ProgressDialog progressDialog;

    /**
     * Gallery pictures wider than this are scaled down to this width, keeping their aspect ratio.
     */
    private int maxWidth; // max bitmap width for gallery-imported images

    /**
     * Loaded once in onCreate. After a successful save it is shown only if loading has finished by
     * then.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_single_land);

        // Also fills the static screenWidth cache as a side effect. That step casts the context,
        // so it needs the Activity itself.
        maxWidth = getScreenWidth(this);

        // Interstitial ad init
        interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from a string resource. A load is requested right away so that an
        // ad may be ready when a save finishes.
        interstitialAd.setAdUnitId(getString(R.string.int_ads));
        loadInterstitialAd();


        saveLayout = findViewById(R.id.layoutForSave);
        backgroundImage = findViewById(R.id.imgBackGround);
        // FrameConfig.selectedFrame is read as a drawable resource id for the frame shown behind
        // all stickers.
        backgroundImage.setImageResource(FrameConfig.selectedFrame);
        // Touching the background ends sticker editing; see TouchListener below.
        backgroundImage.setOnTouchListener(new TouchListener());

        photoContainer = findViewById(R.id.relPhotoSorterView);

        // Starts empty; every sticker is appended here as it is created.
        stickerViews = new ArrayList<View>();

        backButtonLayout = findViewById(R.id.relativeBtnBack);
        textButtonLayout = findViewById(R.id.relativeBtnText);
        stickerButtonLayout = findViewById(R.id.relativeBtnSticker);
        saveButtonLayout = findViewById(R.id.relativeBtnSaved);

        imageButtonLayout = findViewById(R.id.relativeBtnImage1);
        imageButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot is set before the picker launches. The result arrives later in
                // onActivityResult under the request code used by openImagePicker.
                imageSlot = 1;
                openImagePicker();
            }
        });

        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the background picker, after ending sticker editing so that no item stays
                // selected.
                if (imageSelected) {
                    editClearListener.exitEditMode();
                    showBackgroundDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "First Select Image From Gallery??", Toast.LENGTH_SHORT).show();
                }
            }
        });

        textButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the text editor dialog after ending sticker editing.
                if (imageSelected) {
                    editClearListener.exitEditMode();
                    showTextDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "First Select Image From Gallery??", Toast.LENGTH_SHORT).show();
                }
            }
        });

        stickerButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sticker picker. The chosen sticker arrives through onStickerSelected.
                if (imageSelected) {
                    editClearListener.exitEditMode();
                    showStickerDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "First Select Image From Gallery??", Toast.LENGTH_SHORT).show();
                }
            }
        });

        saveButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Editing ends first so that no sticker is left in edit state when the layout
                    // is drawn into the bitmap.
                    editClearListener.exitEditMode();

                    // A null capture shows a retry message instead of starting the save task.
                    if (captureLayout() != null)
                        saveBitmapAsync(captureLayout());
                    else
                        Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });
    }

    // ===== Utility / image helpers =====

    private static void cacheScreenWidth(Context context) {
        // Reads the pixel width of the default display into the static cache. The cast means the
        // context must be an Activity.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    public static int getScreenWidth(Context context) {
        // A null context returns -1 without touching the cache. The display is measured only while
        // the cache still holds 0, so later calls return the first width read.
        if (context == null) return -1;
        if (screenWidth == 0) cacheScreenWidth(context);
        return screenWidth;
    }

    public void openImagePicker() {
        Intent intent;
        // From KitKat on, ACTION_OPEN_DOCUMENT with the openable category is used; older releases
        // fall back to ACTION_GET_CONTENT. Either way only image MIME types are offered.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        } else { // For latest versions API LEVEL 19+
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        intent.setType("image/*");
        // 9072 is the request code that onActivityResult checks before reading the result.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 9072);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain or loss. It copies the background image's current size into
        // saveLayout's params so that the captured area matches the frame. Before the first layout
        // pass both sizes are 0.
        super.onWindowFocusChanged(hasFocus);

        int bgWidth = backgroundImage.getWidth();
        int bgHeight = backgroundImage.getHeight();
        ViewGroup.LayoutParams saveLayoutParams = saveLayout.getLayoutParams();
        saveLayoutParams.height = bgHeight;
        saveLayoutParams.width = bgWidth;
    }

    // ===== Save / Capture logic =====
    private Bitmap captureLayout() {
        // Draws the save layout at its current size into a new ARGB_8888 bitmap, so the image
        // includes the frame and every sticker view inside it. A layout with zero width or height
        // makes Bitmap.createBitmap throw.
        FrameLayout layout = findViewById(R.id.layoutForSave);
        Bitmap screenShot = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenShot);
        layout.draw(canvas);
        return screenShot;
    }

    private String saveImage() {
        // Runs on SaveTask's background thread. The file name is the current time in milliseconds
        // plus a .jpg suffix, in the folder named by the save_address string beneath external
        // storage.
        String root = Environment.getExternalStorageDirectory().toString();
        String strPath = root + getString(R.string.save_address) + System.currentTimeMillis() + ".jpg";

        File file = new File(strPath);
        // Creates any missing parent folders. The result is not checked, so a failure shows up as
        // FileNotFoundException when the stream opens.
        file.getParentFile().mkdirs();
        try (OutputStream fOut = new FileOutputStream(file)) {
            Bitmap pictureBitmap = bitmapToSave;
            // Cropping happens before compressing, so empty borders of the capture never reach the
            // file. The JPEG is written at quality 90.
            pictureBitmap = cropToContent(pictureBitmap);
            pictureBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        // When writing failed the path is "", which onSaveComplete reports as an error.
        return strPath;
    }

    /**
     * cropToContent
     * -------------
     * Finds bounding box of non-transparent pixels in the given bitmap and returns a cropped bitmap.
     * If nothing found, returns original bitmap.
     */
    private Bitmap cropToContent(Bitmap bmp) {
        // Scans every pixel, column by column. The cost grows with width times height: a 1280x720
        // capture takes 921,600 getPixel calls.
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // top and left start past the far edge and bottom and right start at 0, so the first
        // content pixel sets all four. With no content they stay inverted, w and h are not positive,
        // and the original bitmap is returned.
        int top = height, bottom = 0, left = width, right = 0;
        // The whole ARGB value is compared with 0. Only pixels whose alpha and colour channels are
        // all zero count as empty; a transparent pixel with any colour bits set counts as content.
        final int alphaLimit = 0;

        for (int x = 0; x < bmp.getWidth(); ++x) {
            for (int y = 0; y < bmp.getHeight(); ++y) {
                if (bmp.getPixel(x, y) != alphaLimit) {
                    if (top > y) top = y;
                    if (bottom < y) bottom = y;
                    if (left > x) left = x;
                    if (right < x) right = x;
                }
            }
        }

        // right and bottom are inclusive indexes, so content spanning x 10..19 gives w = 10.
        int w = right - left + 1;
        int h = bottom - top + 1;
        if (w > 0 && h > 0) {
            // The crop is a new bitmap of the found box. For example, left 5, top 8, w 100 and h
            // 50 copies that 100x50 region.
            Bitmap croppedBitmap = Bitmap.createBitmap(bmp, left, top, w, h);
            return croppedBitmap;
        }
        return bmp;
    }

    private void saveBitmapAsync(Bitmap bitmap) {
        // The bitmap must be stored before execute, because doInBackground reads this field rather
        // than a task parameter.
        bitmapToSave = bitmap;
        (new SaveTask()).execute();
    }

    // ===== Background / Sticker / Text dialogs =====
    protected void showBackgroundDialog() {
        // A new dialog is created on each call and stored in popupDialog, replacing any earlier
        // reference.
        popupDialog = new Dialog(this, R.style.CustomDialogTheme);
        popupDialog.setContentView(R.layout.dialog_background);
        popupDialog.setCancelable(true);
        popupDialog.setCanceledOnTouchOutside(true);

        stickerGrid = popupDialog.findViewById(R.id.gvSticker);
        // Thumbnails come from EditorAssets.backgroundThumbs, while clicks index
        // EditorAssets.backgrounds. The two arrays must therefore match position by position, and
        // backgrounds must be at least as long as backgroundThumbs.
        backgroundAdapter = new BackgroundAdapter(this, R.layout.item_background, EditorAssets.backgroundThumbs, this);
        stickerGrid.setAdapter(backgroundAdapter);
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Replaces the frame image in place; stickers already added stay where they are.
                backgroundImage.setImageResource(EditorAssets.backgrounds[position]);
                if (popupDialog.isShowing()) {
                    popupDialog.dismiss();
                    return;
                }
            }
        });
        popupDialog.show();
    }

    protected void showStickerDialog() {
        // Built fresh on each call like the background dialog, sharing the same popupDialog field.
        popupDialog = new Dialog(this, R.style.CustomDialogTheme);
        popupDialog.setContentView(R.layout.dialog_sticker);
        popupDialog.setCancelable(true);
        popupDialog.setCanceledOnTouchOutside(true);

        stickerGrid = popupDialog.findViewById(R.id.gvSticker);

        RelativeLayout hide = popupDialog.findViewById(R.id.relativeIds);
        // Collapses this part of the sticker layout to zero height, so only the grid shows.
        hide.getLayoutParams().height = 0;

        // This activity is passed as the EditorCallbacks. onStickerSelected is the callback that
        // builds the sticker and closes this dialog.
        gridStickerAdapter = new StickerDialogAdapter(this, R.layout.item_sticker, EditorAssets.stickers, this);
        stickerGrid.setAdapter(gridStickerAdapter);
        popupDialog.show();
    }

    @SuppressLint("InlinedApi")
    protected void showTextDialog() {
        // Fullscreen theme with a transparent window background, so the editor floats over the
        // frame.
        textDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDialog.setContentView(R.layout.dialog_text_landscape);

        RelativeLayout textLayer = textDialog.findViewById(R.id.textRelative);
        // The editing area takes half of FrameConfig.screenHeight.
        textLayer.getLayoutParams().height = FrameConfig.screenHeight / 2;

        keyboardButton = textDialog.findViewById(R.id.textDialogKeyboard);
        fontButton = textDialog.findViewById(R.id.textDialogFont);
        colorButton = textDialog.findViewById(R.id.textDialogColor);
        colorBgButton = textDialog.findViewById(R.id.textDialogColorBG);
        alignButton = textDialog.findViewById(R.id.textDialogAlign);
        doneButton = textDialog.findViewById(R.id.textDialogDone);

        textEditor = textDialog.findViewById(R.id.myEditText);
        textEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On each focus change, the keyboard request is posted to the editor's queue so
                // that it runs after the focus change has been handled.
                textEditor.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(textEditor, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
        // Requesting focus here triggers the listener above, which asks for the soft keyboard.
        textEditor.requestFocus();

        textGrid1 = textDialog.findViewById(R.id.gvText1);
        textGrid2 = textDialog.findViewById(R.id.gvText2);
        textGrid3 = textDialog.findViewById(R.id.gvText3);
        textLayoutThree = textDialog.findViewById(R.id.linearText3);
        textSeekBar = textDialog.findViewById(R.id.seekBarText);

        // Every new dialog starts centred, whatever alignMode currently holds.
        textEditor.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
        textSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress becomes the alpha. With textBackgroundColor set to red, progress 128
                // paints half-transparent red. The RGB comes from the field, not from the editor's
                // current background.
                textEditor.setBackgroundColor(Color.argb(progress, Color.red(textBackgroundColor), Color.green(textBackgroundColor), Color.blue(textBackgroundColor)));
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is rejected, and the dialog stays open.
                if (textEditor.getText().toString().length() == 0) {
                    Toast.makeText(Frame_Greeting_Land.this, "Please Add Text", Toast.LENGTH_SHORT).show();
                } else {
                    if (isFirstText) {
                        isFirstText = false;
                    }
                    // The editor stops taking focus and input before it is drawn, and then the
                    // keyboard is hidden.
                    textEditor.setFocusableInTouchMode(false);
                    textEditor.setFocusable(false);
                    textEditor.clearFocus();

                    // reset buttons appearance
                    keyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    fontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    colorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    colorBgButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    alignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    doneButton.setBackgroundResource(R.color.text_color);

                    hideKeyboard(Frame_Greeting_Land.this, textEditor);

                    // create StickerView and add to container
                    final StickerView editView = new StickerView(Frame_Greeting_Land.this);
                    // The sticker holds a snapshot of the editor, so its text can't be edited
                    // later. Changing it means deleting the sticker and adding new text.
                    final Bitmap bitmap = captureView(textEditor);
                    editView.setImageBitmap(bitmap);

                    // Delete removes the view from both stickerViews and photoContainer. onTop
                    // reorders only the stickerViews list.
                    editView.setOperationListener(new StickerView.OperationListener() {
                        @Override
                        public void onDelete() {
                            stickerViews.remove(editView);
                            photoContainer.removeView(editView);
                        }

                        @Override
                        public void onEdit(StickerView selectedView) {
                            // setActiveView runs right after the sticker is added, on the same UI
                            // pass, so currentEditView is non-null whenever this handler runs.
                            currentEditView.setInEdit(false);
                            currentEditView = selectedView;
                            currentEditView.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView selectedView) {
                            int position = stickerViews.indexOf(selectedView);
                            // Example: with three stickers and the first one raised, index 0 is
                            // removed and re-added at index 2, making it last.
                            if (position != stickerViews.size() - 1) {
                                // raise the sticker and add at the end
                                stickerViews.add(stickerViews.size(), stickerViews.remove(position));
                            }
                        }
                    });

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER);
                    editView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                    // addView installs the fill-parent params, which replace the 200x200 params
                    // set on the line before. The sticker view therefore spans the whole
                    // container.
                    photoContainer.addView(editView, layoutParams);
                    stickerViews.add(editView);
                    // Puts the new sticker alone in edit mode and raises it above the other
                    // children before the dialog closes.
                    setActiveView(editView);
                    textDialog.dismiss();
                }
            }
        });

        colorBgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background colour tool. It shows grid 3 with its extra row and a fresh adapter
                // over EditorAssets.colors, and picks arrive in onBackgroundColorSelected.
                keyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                fontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorBgButton.setBackgroundResource(R.color.text_color);
                alignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                doneButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                hideKeyboard(Frame_Greeting_Land.this, textEditor);

                textGrid1.setVisibility(View.GONE);
                textGrid2.setVisibility(View.GONE);
                textGrid3.setVisibility(View.VISIBLE);
                textLayoutThree.setVisibility(View.VISIBLE);

                backgroundColorAdapter = new BackgroundColorAdapter(Frame_Greeting_Land.this, R.layout.item_sticker, EditorAssets.colors, Frame_Greeting_Land.this);
                textGrid3.setAdapter(backgroundColorAdapter);
            }
        });

        alignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                fontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorBgButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                alignButton.setBackgroundResource(R.color.text_color);
                doneButton.setBackgroundResource(R.drawable.btn_text_dummy2);

                // The align button cycles centre, left, right, then back to centre. Each icon
                // shows the alignment applied.
                if (alignMode == 1) {
                    alignMode = 2;
                    textEditor.setGravity(Gravity.LEFT);
                    alignButton.setImageResource(R.drawable.btn_text_align_left);
                } else if (alignMode == 2) {
                    alignMode = 3;
                    textEditor.setGravity(Gravity.RIGHT);
                    alignButton.setImageResource(R.drawable.btn_text_align_right);
                } else if (alignMode == 3) {
                    alignMode = 1;
                    textEditor.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
                    alignButton.setImageResource(R.drawable.btn_text_align_center);
                }
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text colour tool. It shows grid 2, and picks arrive in onTextColorSelected.
                keyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                fontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorButton.setBackgroundResource(R.color.text_color);
                colorBgButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                alignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                doneButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                hideKeyboard(Frame_Greeting_Land.this, textEditor);

                textGrid1.setVisibility(View.GONE);
                textGrid2.setVisibility(View.VISIBLE);
                textGrid3.setVisibility(View.GONE);
                textLayoutThree.setVisibility(View.GONE);

                textColorAdapter = new StickerListAdapter(Frame_Greeting_Land.this, R.layout.item_sticker, EditorAssets.colors, Frame_Greeting_Land.this);
                textGrid2.setAdapter(textColorAdapter);
            }
        });

        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Font tool. It shows grid 1 over fontPaths, and picks arrive in onFontSelected as
                // the chosen path.
                keyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                fontButton.setBackgroundResource(R.color.text_color);
                colorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorBgButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                alignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                doneButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                hideKeyboard(Frame_Greeting_Land.this, textEditor);

                textGrid1.setVisibility(View.VISIBLE);
                textGrid2.setVisibility(View.GONE);
                textGrid3.setVisibility(View.GONE);
                textLayoutThree.setVisibility(View.GONE);

                fontAdapter = new FontAdapter(Frame_Greeting_Land.this, R.layout.item_text, fontPaths, Frame_Greeting_Land.this);
                textGrid1.setAdapter(fontAdapter);
            }
        });

        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keyboard tool. It toggles the soft keyboard rather than only showing it, so a
                // second tap hides it again.
                keyboardButton.setBackgroundResource(R.color.text_color);
                fontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorBgButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                alignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                doneButton.setBackgroundResource(R.drawable.btn_text_dummy2);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // The keyboard is toggled open before the dialog shows, alongside the focus listener set
        // up above.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
        textDialog.show();
    }

    // ===== Helpers: edit view management =====
    private void setActiveView(StickerView sticker) {
        // The previous sticker leaves edit mode before the new one enters it, so at most one
        // sticker is in edit mode. bringToFront changes the drawing order within photoContainer.
        if (currentEditView != null) {
            currentEditView.setInEdit(false);
        }
        currentEditView = sticker;
        sticker.setInEdit(true);
        currentEditView.bringToFront();
    }

    // ===== EditorCallbacks implementations =====
    @Override
    public void onTextColorSelected(int color) {
        // This exact colour marks the custom swatch. Picking it opens a colour picker that starts
        // at red, and only OK applies the chosen colour; cancel changes nothing. Any other value
        // is applied directly.
        if (Color.parseColor("#123123") == color) {
            AmbilWarnaDialog dialog = new AmbilWarnaDialog(Frame_Greeting_Land.this, Color.RED, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    textEditor.setTextColor(color);
                }

                @Override
                public void onCancel(AmbilWarnaDialog dialog) {

                }
            });
            dialog.show();
        } else {
            textEditor.setTextColor(color);
        }
    }

    @Override
    public void onBackgroundColorSelected(int color) {
        // The seek bar goes back to full opacity first: its repaint of the last colour comes
        // before the choice below, so a transparent choice stays transparent.
        textSeekBar.setProgress(255);
        // This value opens a picker whose OK result is stored in textBackgroundColor and painted.
        // Cancel keeps the current colour.
        if (Color.parseColor("#f2f1f0") == color) {
            AmbilWarnaDialog dialog = new AmbilWarnaDialog(Frame_Greeting_Land.this, Color.RED, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    textBackgroundColor = color;
                    textEditor.setBackgroundColor(color);
                }

                @Override
                public void onCancel(AmbilWarnaDialog dialog) {

                }
            });
            dialog.show();
        } else if (Color.parseColor("#123123") == color) { //"transparent"
            // This value clears the background. Color.TRANSPARENT has zero RGB, so later seek bar
            // moves paint black at the chosen alpha.
            textBackgroundColor = Color.TRANSPARENT;
            textEditor.setBackgroundColor(Color.TRANSPARENT);
        } else {
            textBackgroundColor = color;
            textEditor.setBackgroundColor(color);
        }

    }

    @Override
    public void onFontSelected(Object font) {
        // The object's string form is used as an asset path, such as fonts/font_suit_1.ttf. A path
        // that is not in assets makes createFromAsset throw.
        Typeface tf = Typeface.createFromAsset(this.getAssets(), font.toString());
        textEditor.setTypeface(tf);
    }

    // ===== Utilities =====
    public static void hideKeyboard(Context context, View editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the given view's window token, so the view must be attached to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static Bitmap captureView(View v) {
        // An unmeasured view (height 0 or less) is measured and laid out at the origin before
        // drawing, so a view not yet shown still gets a snapshot. Otherwise the view is drawn at
        // its current size and position.
        if (v.getMeasuredHeight() <= 0) {
            v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(c);
            return b;
        } else {
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            v.draw(c);
            return b;
        }
    }

    @Override
    public void onStickerSelected(int id) {

        final StickerView editView = new StickerView(this);
        // The id is used as a drawable resource for the new sticker.
        editView.setImageResource(id);
        editView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                stickerViews.remove(editView);
                photoContainer.removeView(editView);
            }

            @Override
            public void onEdit(StickerView selectedView) {
                currentEditView.setInEdit(false);
                currentEditView = selectedView;
                currentEditView.setInEdit(true);
                // Like the photo handler, this one also raises the selected view within
                // photoContainer when it becomes the edited item.
                currentEditView.bringToFront();
            }

            @Override
            public void onTop(StickerView selectedView) {
                int position = stickerViews.indexOf(selectedView);
                if (position != stickerViews.size() - 1) {
                    // raise the sticker and add at the end
                    stickerViews.add(stickerViews.size(), stickerViews.remove(position));
                }
            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER);
        editView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
        // Same placement as for text stickers: fill-parent params from addView, then edit mode
        // through setActiveView.
        photoContainer.addView(editView, layoutParams);
        stickerViews.add(editView);
        setActiveView(editView);


        // Closes the sticker dialog after adding the sticker. The isShowing check skips a dialog
        // that is already dismissed.
        if (popupDialog.isShowing()) {
            popupDialog.dismiss();
            return;
        }
    }

    // Back key handling with dialog
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back shows a confirmation instead of leaving at once. Returning true consumes the key,
        // so the activity stays open until Yes is tapped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            exitDialogBuilder = new AlertDialog.Builder(this);
            exitDialogBuilder.setMessage("Are you sure want to back?");
            exitDialogBuilder.setCancelable(true);
            exitDialogBuilder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {

                        @SuppressLint("InlinedApi")
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Yes calls onBackPressed, which finishes through the default
                            // handling.
                            onBackPressed();
                        }
                    });
            exitDialogBuilder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog exitAlert = exitDialogBuilder.create();
            exitAlert.show();
            // the dialog decides whether to leave
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showInterstitialAd() {
        // Shows the ad only if it has finished loading; otherwise nothing happens.
        if (interstitialAd != null && interstitialAd.isLoaded()) interstitialAd.show();
    }

    private void loadInterstitialAd() {
        // Builds a request only when no ad is loaded yet.
        if (!interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().a(true).build();
            interstitialAd.loadAd(adRequest);
        }
    }

    // ===== Activity Result (image pick) =====
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the gallery request with an OK result is handled. A cancelled pick leaves the
        // editor unchanged.
        if (resultCode == android.app.Activity.RESULT_OK && requestCode == 9072) {
            if (data != null) {
                // getBitmap decodes the whole picture at full size before any scaling below.
                final Uri pickedImage = data.getData();
                try {
                    // If decoding fails, nothing is added and no earlier pick is used again.
                    pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), pickedImage);
                } catch (IOException e) {
                    Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (pickedBitmap != null) {
                    // scale picked bitmap if wider than screen maxWidth
                    if (pickedBitmap.getWidth() > maxWidth) {
                        // Width is clamped to maxWidth, and height is scaled by the same ratio.
                        // For example, 2000x1500 with maxWidth 1000 gives 1000x750. Multiplying
                        // before dividing keeps the integer result exact.
                        pickedBitmap = FrameConfig.scaleBitmap(pickedBitmap,
                                maxWidth,
                                pickedBitmap.getHeight() * maxWidth / pickedBitmap.getWidth());
                    }

                    // Before the photo is placed, a picker starting at white asks for the border
                    // colour. Cancel drops the photo.
                    AmbilWarnaDialog dialog = new AmbilWarnaDialog(Frame_Greeting_Land.this, Color.WHITE, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                        @Override
                        public void onOk(AmbilWarnaDialog dialog, int color) {
                            // 13 pixels are added on each side, so a 1000x750 picture becomes
                            // 1026x776.
                            final int width = 13;
                            pickedBitmap = addBackgroundBorder(pickedBitmap, width, color);

                            final StickerView editView = new StickerView(Frame_Greeting_Land.this);
                            editView.setImageBitmap(pickedBitmap);

                            editView.setOperationListener(new StickerView.OperationListener() {
                                @Override
                                public void onDelete() {
                                    stickerViews.remove(editView);
                                    photoContainer.removeView(editView);
                                }

                                @Override
                                public void onEdit(StickerView selectedView) {
                                    currentEditView.setInEdit(false);
                                    currentEditView = selectedView;
                                    currentEditView.setInEdit(true);
                                    currentEditView.bringToFront();
                                }

                                @Override
                                public void onTop(StickerView selectedView) {
                                    int position = stickerViews.indexOf(selectedView);
                                    if (position != stickerViews.size() - 1) {
                                        // raise the sticker and add at the end
                                        stickerViews.add(stickerViews.size(), stickerViews.remove(position));
                                    }
                                }
                            });

                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER);
                            editView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                            photoContainer.addView(editView, layoutParams);
                            stickerViews.add(editView);
                            // The photo sticker becomes the only item in edit mode and is raised,
                            // exactly as text and sticker items are.
                            setActiveView(editView);
                        }

                        @Override
                        public void onCancel(AmbilWarnaDialog dialog) {

                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    /**
     * addBackgroundBorder
     * -------------------
     * Creates a new bitmap with a solid background of backgroundColor and draws the original bitmap inside.
     *
     * @param srcBitmap       - original bitmap
     * @param borderThickness - thickness applied on all sides
     * @param backgroundColor - fill color
     * @return final bitmap with border
     */
    private Bitmap addBackgroundBorder(Bitmap srcBitmap, int borderThickness, int backgroundColor) {
        // The new bitmap takes the source's config, so the border uses the same pixel format.
        // drawColor fills it, and the source is drawn offset by the thickness on both axes.
        Bitmap backgroundBitmap = Bitmap.createBitmap(
                srcBitmap.getWidth() + (2 * borderThickness),
                srcBitmap.getHeight() + (2 * borderThickness),
                srcBitmap.getConfig());
        Canvas canvas = new Canvas(backgroundBitmap);
        canvas.drawColor(backgroundColor);
        canvas.drawBitmap(srcBitmap, borderThickness, borderThickness, null);
        return backgroundBitmap;
    }

    // ================= Background adapter =================
    public class BackgroundAdapter extends BaseAdapter {

        Context context;
        EditorCallbacks listener;

        /**
         * Drawable ids shown in the grid. getCount follows the length of this array, and
         * setStickerIds swaps it and refreshes the grid.
         */
        private int[] stickerIds; // sticker resource ids

        private ImageLoader imageLoader;
        private DisplayImageOptions options;

        private int layoutResId;

        public BackgroundAdapter(Context context,
                                 int textViewResourceId, int[] objects, EditorCallbacks editCallback) {
            this.context = context;
            listener = editCallback;
            layoutResId = textViewResourceId;
            stickerIds = objects;
            imageLoader = ImageLoader.getInstance();
            // Shows a loader drawable while an image loads, and the gallery icon when the id is
            // empty or fails to load.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.app_ing_loaders)
                    .showImageForEmptyUri(android.R.drawable.ic_menu_gallery)
                    .showImageOnFail(android.R.drawable.ic_menu_gallery).build();
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated for every position, and convertView is not reused.
            View v = LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false);

            ImageView imageView = v.findViewById(R.id.imgStickerItem);
            // The item's ImageView takes the drawable id as its view id.
            imageView.setId(stickerIds[position]);
            imageLoader.displayImage("drawable://" + stickerIds[position], imageView, options);

            return v;
        }

        public void releaseImageLoader() {
            // ImageLoader.getInstance returns a shared instance, so clearing its caches and
            // stopping it affects every user of the loader.
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
            imageLoader.stop();
        }

        public void setStickerIds(int[] stickerIds) {
            this.stickerIds = stickerIds;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.stickerIds.length;
        }

        @Override
        public Object getItem(int position) {
            // Item lookups are not used; the click handler in showBackgroundDialog works from the
            // position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
    }

    // ===== Save task & MediaScanner helper =====
    public class SaveTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            // the capture was done earlier and bitmapToSave set
            savedPath = saveImage();
            // The result stays in savedPath and is read in onPostExecute on the UI thread.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onSaveComplete(result);
            super.onPostExecute(result);
        }

        protected void onSaveComplete(Void pictureBitmap) {
            // Dismisses the wait dialog whether or not the save worked.
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

            // saveImage returns "" when writing failed.
            if (savedPath.equals("")) {
                Toast.makeText(Frame_Greeting_Land.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            } else {
                // Asks the media scanner to index the new file so that gallery apps can see it.
                new MediaScanner(getApplicationContext(), new File(savedPath), "0");
                Intent i = new Intent().setClass(Frame_Greeting_Land.this, Frame_Share.class);
                // Frame_Share receives the file path as the intent data. The ad is shown after
                // that activity has been started.
                i.setData(Uri.parse(savedPath));
                startActivity(i);
                showInterstitialAd();
            }
        }

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before doInBackground starts; touches outside it can't close
            // it.
            progressDialog = new ProgressDialog(Frame_Greeting_Land.this, AlertDialog.THEME_HOLO_DARK);
            progressDialog.setMessage("Please wait ...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Scans one file. The constructor connects to the media scanner, onMediaScannerConnected
     * requests the scan, and onScanCompleted disconnects, so the connection lasts only for that
     * one file.
     */
    final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection msc;
        private String path;
        private String mime;

        public MediaScanner(Context context, File file, String mimeType) {
            path = file.getAbsolutePath();
            msc = new MediaScannerConnection(context, this);
            msc.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // Passes the stored absolute path and the mime field to the scan.
            msc.scanFile(path, mime);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            msc.disconnect();
        }
    }

    // ===== Touch listener used for root image to clear edit focus when tapped =====
    class TouchListener implements View.OnTouchListener {

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returns false so that the touch continues to other handling after edit mode is
            // cleared.
            editClearListener.exitEditMode();
            return false;
        }
    }


}
