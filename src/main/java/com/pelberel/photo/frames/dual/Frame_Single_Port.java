/*
 * Runs a single-photo frame editor: a gallery photo sits under a frame image, and the user can add
 * stickers and text, each as a movable StickerView in an overlay container, then save the composed
 * result as a JPEG. Gallery picking goes out through startActivityForResult and returns in
 * onActivityResult, which decodes the photo, scales it and shows it. The background, sticker and
 * text dialogs report choices back through the EditorCallbacks methods on this activity. Overlays
 * are tracked in overlayViews, and activeOverlay marks the one put in edit state. Saving leaves
 * edit mode, draws the save layout to a bitmap and hands it to an AsyncTask that writes the file
 * and then opens Frame_Share. An interstitial ad is requested in onCreate and shown after a
 * successful save if it has loaded.
 */
package com.pelberel.photo.frames.dual;

import all.oneadapter.BaseAdapterEdit;
import all.oneadapter.EditorAssets;
import all.oneadapter.EditorCallbacks;
import all.oneadapter.FontAdapter;
import all.oneadapter.BackgroundColorAdapter;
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
import java.io.OutputStream;
import java.util.ArrayList;

import sticker.view.EditModeCallback;
import sticker.view.StickerView;
import sticker.view.TouchEditListener;
import yuku.ambilwarna.AmbilWarnaDialog;

@SuppressWarnings("unused")
public class Frame_Single_Port extends Activity implements EditorCallbacks {
    /*Frame*/
    private ProgressDialog progressDialog;
    private ImageView backgroundImage;
    boolean hasSelectedImages = false;

    /**
     * Bitmap handed from the UI thread to the save task: startSaveTask stores it before execute,
     * and saveCompositeImage reads it on the worker thread.
     */
    Bitmap savedBitmap;
    private AlertDialog.Builder exitDialogBuilder;
    private Boolean imageSelected = true;
    private Bitmap pickedBitmap;
    ImageView galleryImage = null;
    private InterstitialAd interstitialAd;
    FrameLayout saveLayout;
    /**
     * Widest photo, in pixels, kept after picking. It is set from the screen width in onCreate,
     * and onActivityResult scales wider picks down to it.
     */
    private int maxWidth;
    boolean firstText = true;
    /**
     * Asset paths for the font grid. Asset lookup is case-sensitive, so the mixed .ttf and .TTF
     * extensions must match the files exactly as they are named.
     */
    private String[] fontFiles = {"fonts/font_suit_1.ttf", "fonts/font_suit_2.ttf",
            "fonts/font_suit_3.TTF", "fonts/font_suit_4.ttf", "fonts/font_suit_5.ttf",
            "fonts/font_suit_6.ttf", "fonts/font_suit_7.ttf", "fonts/font_suit_8.ttf",
            "fonts/font_suit_9.TTF", "fonts/font_suit_10.ttf", "fonts/font_suit_11.ttf",
            "fonts/font_suit_12.ttf", "fonts/font_suit_13.ttf", "fonts/font_suit_14.TTF",
            "fonts/font_suit_15.ttf"};

    /*Sticker*/
    private RelativeLayout backButton;
    private RelativeLayout textButton;
    private RelativeLayout stickerButton;
    private RelativeLayout saveButton;
    private RelativeLayout imageButton;

    private FrameLayout overlayContainer;  /*View Layout*/
    /**
     * Overlays added to overlayContainer, kept in the order they were added. onDelete removes an
     * entry from both this list and the container, and onTop moves an entry to the end of this
     * list.
     */
    private ArrayList<View> overlayViews;
    private StickerView activeOverlay;   /*View Holding the sticker*/

    private GridView stickerGrid;
    private GridView textGrid1;
    private GridView textGrid2;
    private GridView textGrid3;

    /**
     * Holds whichever of the background or sticker dialog was opened last, because both show
     * methods assign it. onStickerSelected and the background click handler both dismiss through
     * this field.
     */
    private Dialog stickerDialog;
    private StickerDialogAdapter stickerDialogAdapter;
    private ImageIdAdapter backgroundAdapter;
    private Dialog textDialog;

    private BaseAdapterEdit textInput;
    private ImageView keyboardButton;
    private ImageView fontButton;
    private ImageView colorButton;
    private ImageView colorBgButton;
    private ImageView alignButton;
    private ImageView doneButton;
    private SeekBar seekBarText;
    private LinearLayout textSubPanel;
    /**
     * RGB source for the text background: the seek bar combines its progress, used as alpha, with
     * this colour's red, green and blue. It is zero after a clear, so the seek bar then yields
     * black at the chosen alpha.
     */
    private int textBackgroundColor;
    private BackgroundColorAdapter backgroundColorAdapter;
    private FontAdapter fontAdapter;
    private StickerListAdapter textColorAdapter;
    /**
     * Alignment step cycled by the align button: 1 centre, 2 left, 3 right. As a field it carries
     * over between text dialogs, while each new dialog starts the text centred.
     */
    int textAlignment = 1;
    /**
     * Shared callback that takes the current active overlay out of edit state. The tool buttons,
     * the save path and the background touch listener all call it, and it does nothing until an
     * overlay has been made active.
     */
    EditModeCallback editModeListener = new EditModeCallback() {
        @Override
        public void exitEditMode() {
            if (activeOverlay != null)
                activeOverlay.setInEdit(false);
        }
    };
    /**
     * Written by doInBackground and read in onSaveFinished; an empty string marks a failed write.
     */
    private String savedPath;
    String pendingPath;
    /**
     * Static, so the first measured width is reused by every later call and every instance until
     * the process ends. Zero means not measured yet.
     */
    private static int screenWidth;


    /**
     * Creates the interstitial and requests an ad first, then records the maximum photo width. It
     * shows the frame resource from FrameConfig.selectedFrame as the background and wires the five
     * toolbar buttons. The picked photo's view gets its touch listener only after a successful
     * pick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_single_port);
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.int_ads));
        loadAd();
        maxWidth = getScreenWidth(this);

        saveLayout = findViewById(R.id.layoutForSave123);
        backgroundImage = findViewById(R.id.imgBackGround123);
        backgroundImage.setImageResource(FrameConfig.selectedFrame);
        backgroundImage.setOnTouchListener(new EditModeTouchListener());   /*Touching the background leaves edit mode*/

        galleryImage = findViewById(R.id.galleryImage1);

        overlayContainer = findViewById(R.id.relPhotoSorterView123);
        overlayViews = new ArrayList<View>();
        backButton = findViewById(R.id.relativeBtnBack);
        textButton = findViewById(R.id.relativeBtnText);
        stickerButton = findViewById(R.id.relativeBtnSticker);
        saveButton = findViewById(R.id.relativeBtnSaved);
        imageButton = findViewById(R.id.relativeBtnImage1);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGalleryPicker();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tool button first takes the active overlay out of edit state, so no overlay
                // is left in edit state behind the dialog it opens.
                if (imageSelected)
                {
                    editModeListener.exitEditMode();
                    showBackgroundDialog();
                }
                else
                    Toast.makeText(getApplicationContext(), "First Select Image From Gallery??", Toast.LENGTH_SHORT).show();
            }
        });
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageSelected)
                {
                    editModeListener.exitEditMode();
                    showTextDialog();
                }
                else
                    Toast.makeText(getApplicationContext(), "First Select Image From Gallery??", Toast.LENGTH_SHORT).show();
            }
        });
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imageSelected)
                {
                    editModeListener.exitEditMode();
                    showStickerDialog();
                }
                else
                    Toast.makeText(getApplicationContext(), "First Select Image From Gallery??", Toast.LENGTH_SHORT).show();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // hasSelectedImages becomes true once a picked image is decoded. Saving
                    // before that only shows a message.
                    if (hasSelectedImages) {
                        // Leaving edit mode before the capture means the active overlay is drawn
                        // in its normal state into the saved image.
                        editModeListener.exitEditMode();

                            // If the save layout has zero width or height, Bitmap.createBitmap
                            // throws IllegalArgumentException, and the catch below ends the click
                            // without any message.
                            if (captureLayout()!= null) {
                                startSaveTask(captureLayout());
                            } else {
                                Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                            }

                    } else {
                        Toast.makeText(getApplicationContext(), "Please select both images.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ignored) {
                }
            }
        });

    }

    /**
     * Reads the default display's width in pixels into the static cache. Because of the cast, the
     * context must be an Activity; any other Context throws ClassCastException.
     */
    private static void loadScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    /**
     * Returns -1 for a null context. Otherwise it measures on first use and returns the cached
     * width on every later call.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return -1;
        } else if (screenWidth == 0) {
            loadScreenWidth(context);
        }
        return screenWidth;
    }

    /*Open Gallery*/
    public void openGalleryPicker() {
         /* Take image from gallery */
        Intent openGalleryIntent;
        // Below KitKat the generic GET_CONTENT picker is used. From KitKat on, OPEN_DOCUMENT with
        // CATEGORY_OPENABLE limits results to documents that can be opened as streams.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            openGalleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        } else {
            // Storage Access Framework
            openGalleryIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            openGalleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        openGalleryIntent.setType("image/*");
        // Request code 9072 must match the check in onActivityResult, or the picked image is
        // ignored.
        startActivityForResult(Intent.createChooser(openGalleryIntent, "Select Picture"), 9072);
    }

    /**
     * On every focus change, copies the background image's current size onto the save layout, so
     * the area captured for saving matches the frame image.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        backgroundImage = findViewById(R.id.imgBackGround123);
        int width = backgroundImage.getWidth();
        int height = backgroundImage.getHeight();
        saveLayout.getLayoutParams().height = height;
        saveLayout.getLayoutParams().width = width;
    }

    /*Save start Task*/
    private void startSaveTask(Bitmap b) {
        // Stored in a field rather than passed as a task parameter, because the task takes no
        // arguments and reads savedBitmap on its worker thread.
        savedBitmap = b;
        new SaveImageTask().execute();
    }


    /**
     * Draws the layoutForSave123 view tree onto a new ARGB_8888 bitmap of that layout's current
     * size. A zero width or height makes createBitmap throw IllegalArgumentException.
     */
    private Bitmap captureLayout() {
        FrameLayout rootLayout = findViewById(R.id.layoutForSave123);
        Bitmap cacheBitmap = Bitmap.createBitmap(rootLayout.getWidth(), rootLayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cacheBitmap);
        rootLayout.draw(canvas);
        return cacheBitmap;
    }

    /**
     * Runs on the AsyncTask worker thread. The file name is the current time in milliseconds plus
     * ".jpg", placed under the external storage root and the folder from the save_address string.
     * When writing fails the path is empty.
     */
    private String saveCompositeImage() { // called in backgrond
        File filepath = Environment.getExternalStorageDirectory();
        String image_name = System.currentTimeMillis() + ".jpg";
        // The save_address string is joined by plain concatenation, so it must begin and end with
        // a path separator for the file to land in a folder under the storage root.
        String image_location = filepath.toString() + Frame_Single_Port.this.getString(R.string.save_address) + image_name;

        final File path = new File(image_location);

        // Creates the folder chain if needed. The boolean result is not read, so a failure here
        // shows up as FileNotFoundException when the stream opens, and the method returns the
        // empty path.
        path.getParentFile().mkdirs();

        try (OutputStream fOut = new FileOutputStream(path)) {
            // The bitmap is first cropped to its non-transparent bounds, then written as JPEG at
            // quality 90, a format that stores no alpha. try-with-resources closes the stream on
            // both success and failure.
            cropTransparentBorder(this.savedBitmap).compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return image_location;
    }

    /*Crop to the bounds of the non-transparent pixels*/
    private Bitmap cropTransparentBorder(Bitmap source) {
        // Scans every pixel, column by column, and widens the bounding box around any pixel whose
        // packed ARGB value is not 0 (Color.TRANSPARENT), so a pixel with zero alpha but non-zero
        // colour channels still counts. That is one getPixel call per pixel, on the worker thread.
        // Example: a 100×80 bitmap whose non-zero pixels span x 10–89 and y 5–74 gives minX 10,
        // maxX 89, minY 5 and maxY 74.
        int minX = source.getWidth();
        int maxX = 0;
        int minY = source.getHeight();
        int maxY = 0;
        for (int x = 0; x < source.getWidth(); x++) {
            for (int y = 0; y < source.getHeight(); y++) {
                if (source.getPixel(x, y) != Color.TRANSPARENT) {
                    if (minY > y) {
                        minY = y;
                    }
                    if (maxY < y) {
                        maxY = y;
                    }
                    if (minX > x) {
                        minX = x;
                    }
                    if (maxX < x) {
                        maxX = x;
                    }
                }
            }
        }
        // max is inclusive, so the last opaque column and row are kept.
        int width = maxX - minX + 1;
        int height = maxY - minY + 1;
        // For a fully transparent bitmap the starting values never change, so width is 0 − w + 1,
        // which is at most 0 for any w ≥ 1, and the source is returned uncropped. In the example
        // above, width is 80 and height is 70.
        if (width > 0 && height > 0) {
            return Bitmap.createBitmap(source, minX, minY, width, height);
        }
        return source;
    }

    /*SaveImageTask*/
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on the UI thread before the work. It shows a progress dialog that touches outside
         * cannot close and keeps it in the activity field, so the result handler can dismiss it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Frame_Single_Port.this, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage("Please wait ...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        /**
         * Worker thread: it only writes the file and stores the path, and no view is touched here.
         */
        @Override
        protected Void doInBackground(Void... params) {
            savedPath = saveCompositeImage();
            return null;
        }
        /**
         * Back on the UI thread, it hands off to onSaveFinished.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            onSaveFinished(aVoid);
        }
        protected void onSaveFinished(Void v) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // saveCompositeImage returns an empty string when writing failed.
            if (savedPath.equals("")) {
                Toast.makeText(Frame_Single_Port.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            } else {
                // On success the media scanner is told about the new file. Frame_Share then opens
                // with the plain file path parsed as the intent data, so that URI has no scheme.
                // The interstitial is shown afterwards if it has loaded.
                new MediaScanner(getApplicationContext(), new File(savedPath), "0");
                final Intent intent = new Intent().setClass(Frame_Single_Port.this, Frame_Share.class);
                intent.setData(Uri.parse(savedPath));
                startActivity(intent);
                releaseAd();
            }
            super.onPostExecute(v);
        }
    }

    /**
     * Connects to the media scanner service as soon as it is constructed. The scan is requested
     * only when the connection callback fires, and the connection is closed when that scan reports
     * completion.
     */
    final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        private MediaScannerConnection m_ms;
        private String m_filePath;
        private String m_mimeType;

        public MediaScanner(Context context, File file, String mimeType) {
            m_filePath = file.getAbsolutePath();
            m_ms = new MediaScannerConnection(context, this);
            m_ms.connect();
        }

        public void onMediaScannerConnected() {
            m_ms.scanFile(m_filePath, m_mimeType);
        }

        public void onScanCompleted(String path, Uri uri) {
            m_ms.disconnect();
        }
    }


    /*Background Dialog*/
    protected void showBackgroundDialog() {
        // Assigns the shared stickerDialog field, so later dismiss calls through that field reach
        // this dialog until the sticker dialog replaces it.
        stickerDialog = new Dialog(this, R.style.CustomDialogTheme);
        stickerDialog.setContentView(R.layout.dialog_background);
        stickerDialog.setCancelable(true);
        stickerDialog.setCanceledOnTouchOutside(true);
        stickerGrid = stickerDialog.findViewById(R.id.gvSticker);

        // layoutMode 1 selects the alternate set. The thumbnail array and the full-size array used
        // in the click handler must have matching order and length, because the grid position
        // indexes both.
        if (FrameConfig.layoutMode == 1)
            backgroundAdapter = new ImageIdAdapter(this, R.layout.item_background, EditorAssets.backgroundThumbsAlt, this);
        else
            backgroundAdapter = new ImageIdAdapter(this, R.layout.item_background, EditorAssets.backgroundThumbs, this);
        stickerGrid.setAdapter(backgroundAdapter);
        // position indexes the full-size array picked by the same layoutMode test. The mode is
        // read again at click time, so it has to stay the same while the dialog is open.
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (FrameConfig.layoutMode == 1)
                    backgroundImage.setImageResource(EditorAssets.backgroundsAlt[position]);
                else
                    backgroundImage.setImageResource(EditorAssets.backgrounds[position]);
                if (stickerDialog.isShowing())
                    stickerDialog.dismiss();
            }
        });
        stickerDialog.show();

    }

    public class ImageIdAdapter extends BaseAdapter {
        Context context;
        private int[] stickerIds;
        private int layoutId;
        EditorCallbacks callback;
        private ImageLoader imageLoader;
        private DisplayImageOptions displayOptions;

        public ImageIdAdapter(Context context, int layoutId, int[] stickerIds, EditorCallbacks callback) {
            this.context = context;
            this.callback = callback;
            this.layoutId = layoutId;
            this.stickerIds = stickerIds;
            imageLoader = ImageLoader.getInstance();
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.app_ing_loaders)
                    .showImageForEmptyUri(android.R.drawable.ic_menu_gallery)
                    .showImageOnFail(android.R.drawable.ic_menu_gallery)
                    .build();
        }

        @Override
        public int getCount() {
            return stickerIds.length;
        }

        /**
         * No item objects or stable IDs are provided, so click handlers rely on the position
         * alone.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item_sticker view is inflated on every call and convertView is ignored. Each
            // cell's ImageView also gets its id set to the resource ID it shows.
            final View stickerView = LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false);
            ImageView stickerImageView = stickerView.findViewById(R.id.imgStickerItem);

            stickerImageView.setId(stickerIds[position]);
            // The display options show a loading drawable until the image arrives, and the gallery
            // icon for an empty or failed load.
            imageLoader.displayImage("drawable://" + stickerIds[position], stickerImageView, displayOptions);

            return stickerView;
        }


        /**
         * Clears the memory and disk caches of the shared ImageLoader instance and stops its work.
         * This affects every user of ImageLoader.getInstance(), not only this adapter.
         */
        public void releaseLoader() {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
            imageLoader.stop();
        }

        /**
         * Swaps in the new array by reference and asks the grid to redraw.
         */
        public void setStickerIds(int[] stickerIds) {
            this.stickerIds = stickerIds;
            notifyDataSetChanged();
        }
    }
    /*Background Dialog End*/

    /*Sticker Dialog*/
    protected void showStickerDialog() {
        // Reuses the shared stickerDialog field, which onStickerSelected dismisses once a sticker
        // is added.
        stickerDialog = new Dialog(this, R.style.CustomDialogTheme);
        stickerDialog.setContentView(R.layout.dialog_sticker);
        stickerDialog.setCancelable(true);
        stickerDialog.setCanceledOnTouchOutside(true);
        stickerGrid = stickerDialog.findViewById(R.id.gvSticker);
        RelativeLayout relative = stickerDialog.findViewById(R.id.relativeIds);
        // Collapses the relativeIds section of the sticker dialog layout to zero height.
        relative.getLayoutParams().height = 0;
        stickerDialogAdapter = new StickerDialogAdapter(this, R.layout.item_sticker, EditorAssets.stickers, this);
        stickerGrid.setAdapter(stickerDialogAdapter);
        stickerDialog.show();
    }
    /*Sticker Dialog End*/

    /*Text Dialog*/
    protected void showTextDialog() {
        // Uses a fullscreen theme with a transparent window background; the text panel area is
        // then sized to half of FrameConfig.screenHeight.
        textDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        textDialog.setContentView(R.layout.dialog_text_portrait);
        RelativeLayout relative = textDialog.findViewById(R.id.textRelative);

        relative.getLayoutParams().height = FrameConfig.screenHeight/2;
        keyboardButton = textDialog.findViewById(R.id.textDialogKeyboard);
        fontButton = textDialog.findViewById(R.id.textDialogFont);
        colorButton = textDialog.findViewById(R.id.textDialogColor);
        colorBgButton = textDialog.findViewById(R.id.textDialogColorBG);
        alignButton = textDialog.findViewById(R.id.textDialogAlign);
        doneButton = textDialog.findViewById(R.id.textDialogDone);

        textInput = textDialog.findViewById(R.id.myEditText);
        textInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Posting defers showSoftInput until after the focus change is handled. hasFocus
                // is not checked, so the keyboard is requested on losing focus as well as on
                // gaining it.
                textInput.post(new Runnable() {
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
        textInput.requestFocus();
        textGrid1 = textDialog.findViewById(R.id.gvText1);
        textGrid2 = textDialog.findViewById(R.id.gvText2);
        textGrid3 = textDialog.findViewById(R.id.gvText3);
        textSubPanel = textDialog.findViewById(R.id.linearText3);
        seekBarText = textDialog.findViewById(R.id.seekBarText);

         /* alignment */
        textInput.setGravity(Gravity.CENTER);

        // Progress is used directly as the alpha channel with the stored colour's RGB; for
        // example, colour 0xFFFF0000 at progress 128 gives 0x80FF0000. Color.argb expects 0–255,
        // so the bar's maximum must stay within 255.
        seekBarText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textInput.setBackgroundColor(Color.argb(i, Color.red(textBackgroundColor), Color.green(textBackgroundColor), Color.blue(textBackgroundColor)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Done turns the typed text into an image overlay. Empty text only shows a message.
        // Otherwise editing is switched off, the keyboard is hidden, and captureView snapshots the
        // EditText, with its colours, font and alignment, into the new StickerView's bitmap.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(textInput.getText().toString().length() == 0) {
                    Toast.makeText(Frame_Single_Port.this, "Please Add Text", Toast.LENGTH_SHORT).show();
                }
                else {

                    if( firstText ){
                        firstText = false;
                    }
                    // Focus is dropped before captureView draws the field, so the field is drawn
                    // without focus.
                    textInput.setFocusableInTouchMode(false);
                    textInput.setFocusable(false);
                    textInput.clearFocus();
                    keyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    fontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    colorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    colorBgButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    alignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    doneButton.setBackgroundResource(R.color.text_color);
                    hideKeyboard(Frame_Single_Port.this,textInput);
                    final StickerView stickerView = new StickerView(Frame_Single_Port.this);
                    stickerView.setImageBitmap(captureView(textInput));
                    stickerView.setOperationListener(new StickerView.OperationListener() {
                        @Override
                        public void onDelete() {
                            overlayViews.remove(stickerView);
                            overlayContainer.removeView(stickerView);
                        }

                        @Override
                        public void onEdit(StickerView view) {
                            // Hands edit state to the tapped overlay. Unlike the image-sticker
                            // listener, this one does not bring the view to the front.
                            activeOverlay.setInEdit(false);
                            activeOverlay = view;
                            activeOverlay.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView view) {
                            // Moves the view to the end of overlayViews and leaves a view that is
                            // already last in place. Only the list order changes here; the
                            // container's child order does not.
                            int position = overlayViews.indexOf(view);
                            if (position != overlayViews.size() - 1) {
                                StickerView current = (StickerView) overlayViews.remove(position);
                                overlayViews.add(overlayViews.size(), current);
                            }
                        }
                    });

                    // addView assigns these match-parent params to the view, so the overlay spans
                    // the whole overlay container.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

                    FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(200, 200, Gravity.CENTER);
                    stickerView.setLayoutParams(params1);

                    overlayContainer.addView(stickerView, params);
                    overlayViews.add(stickerView);
                    // Making the new overlay active takes the previous one out of edit state and
                    // raises the new one in the container's child order.
                    setActiveOverlay(stickerView);
                    textDialog.dismiss();
                }
            }
        });

        // Each panel button highlights itself with text_color and resets the other five buttons to
        // btn_text_dummy2. The three grids share one area, and only the chosen tool's grid is
        // visible. This is the only handler here that makes textSubPanel visible, alongside the
        // background colour grid.
        colorBgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                fontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorBgButton.setBackgroundResource(R.color.text_color);
                alignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                doneButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                hideKeyboard(Frame_Single_Port.this,textInput);
                textGrid1.setVisibility(View.INVISIBLE);
                textGrid2.setVisibility(View.INVISIBLE);
                textGrid3.setVisibility(View.VISIBLE);
                textSubPanel.setVisibility(View.VISIBLE);

                  /*Background Color*/
                backgroundColorAdapter = new BackgroundColorAdapter(Frame_Single_Port.this, R.layout.item_sticker, EditorAssets.colors, Frame_Single_Port.this);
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


                 /* Text Alignment */
                if (textAlignment == 1) {
                    textAlignment = 2;
                    textInput.setGravity(Gravity.LEFT);
                    alignButton.setImageResource(R.drawable.btn_text_align_left);
                } else if (textAlignment == 2) {
                    textAlignment = 3;
                    textInput.setGravity(Gravity.RIGHT);
                    alignButton.setImageResource(R.drawable.btn_text_align_right);
                } else if (textAlignment == 3) {
                    textAlignment = 1;
                    textInput.setGravity(Gravity.CENTER);
                    alignButton.setImageResource(R.drawable.btn_text_align_center);
                }
            }
        });
        // Shows the text colour grid, building a new adapter on every press.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                fontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorButton.setBackgroundResource(R.color.text_color);
                colorBgButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                alignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                doneButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                hideKeyboard(Frame_Single_Port.this,textInput);
                textGrid1.setVisibility(View.INVISIBLE);
                textGrid2.setVisibility(View.VISIBLE);
                textGrid3.setVisibility(View.INVISIBLE);
                textSubPanel.setVisibility(View.INVISIBLE);
                textColorAdapter = new StickerListAdapter(Frame_Single_Port.this, R.layout.item_sticker, EditorAssets.colors, Frame_Single_Port.this);
                textGrid2.setAdapter(textColorAdapter);
            }
        });
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                fontButton.setBackgroundResource(R.color.text_color);
                colorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorBgButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                alignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                doneButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                hideKeyboard(Frame_Single_Port.this,textInput);
                textGrid1.setVisibility(View.VISIBLE);
                textGrid2.setVisibility(View.INVISIBLE);
                textGrid3.setVisibility(View.INVISIBLE);
                textSubPanel.setVisibility(View.INVISIBLE);
                // Shows the font grid, building a new FontAdapter over fontFiles on every press.
                fontAdapter = new FontAdapter(Frame_Single_Port.this, R.layout.item_text, fontFiles, Frame_Single_Port.this);
                textGrid1.setAdapter(fontAdapter);
            }
        });
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardButton.setBackgroundResource(R.color.text_color);
                fontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorBgButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                alignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                doneButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                // toggleSoftInput flips the keyboard's state, so a second press hides it again.
                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // The keyboard is toggled rather than shown as the dialog appears, so if it is already up
        // this call hides it.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
        textDialog.show();
    }
    /*Text Dialog End*/


    /*Set Active StickerView*/
    private void setActiveOverlay(StickerView overlay) {
        // The previous overlay is cleared first, so no two overlays are left in edit state by this
        // call. bringToFront reorders overlayContainer's children so the new overlay draws on top;
        // overlayViews is not reordered.
        if (activeOverlay != null)
            activeOverlay.setInEdit(false);
        activeOverlay = overlay;
        activeOverlay.setInEdit(true);
        activeOverlay.bringToFront();
    }

    /*TextColorPicker*/
    @Override
    public void onTextColorSelected(int color) {
        // this marker color opens the custom color picker
        if(Color.parseColor("#123123") == color){
            // The picker starts at red, and cancelling leaves the text colour unchanged. Any other
            // colour from the grid is applied to the text at once.
            AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(Frame_Single_Port.this, Color.RED, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onOk(AmbilWarnaDialog dialog, int selectedColor) {
                    textInput.setTextColor(selectedColor);
                }

                @Override
                public void onCancel(AmbilWarnaDialog dialog) {

                }
            });
            colorPickerDialog.show();
        }
        else
        textInput.setTextColor(color);
    }

    /*Text background color*/
    @Override
    public void onBackgroundColorSelected(int color)
    {
        // The seek bar goes back to full opacity first: its repaint of the last colour comes
        // before the choice below, so a transparent choice stays transparent.
        seekBarText.setProgress(255);

        // "#f2f1f0" opens the custom color picker, "#123123" clears the background
        if(Color.parseColor("#f2f1f0") == color) {
            // On OK, the chosen colour becomes the base for later seek-bar alpha changes and is
            // applied at full alpha. Cancel changes nothing further, leaving the seek bar's
            // full-opacity repaint of the previous colour.
            AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(Frame_Single_Port.this, Color.RED, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onOk(AmbilWarnaDialog dialog, int selectedColor) {
                    textBackgroundColor = selectedColor;
                    textInput.setBackgroundColor(selectedColor);
                }

                @Override
                public void onCancel(AmbilWarnaDialog dialog) {

                }
            });
            colorPickerDialog.show();
        }
        else if(Color.parseColor("#123123") == color) {
            // Zeroing the stored colour means later seek-bar moves paint black at the chosen
            // alpha, since red, green and blue are all 0.
            textBackgroundColor = 0;
            textInput.setBackgroundColor(Color.TRANSPARENT);
        }
         else {
            textBackgroundColor = color;
            textInput.setBackgroundColor(color);
        }

    }

    /*Font Adapter*/
    @Override
    public void onFontSelected(Object object) { /*For Setting Of Selected FOnt Click*/
        // object.toString() is taken as an asset path such as "fonts/font_suit_3.TTF".
        // Typeface.createFromAsset throws a RuntimeException if no such asset exists, and nothing
        // here catches it.
        Typeface face = Typeface.createFromAsset(getAssets(), object.toString());
        textInput.setTypeface(face);
    }

    /*KeyBord hide*/
    public static void hideKeyboard(Context context, View editText) {
        // Uses the view's window token. A view not attached to a window has no token, and then the
        // call hides nothing.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /*Capture view*/
    public static Bitmap captureView(View v) {

        // An unmeasured view is measured, laid out at the origin at its measured size, and drawn.
        // A measured view is laid out again at its current bounds and drawn at its current width
        // and height. In both paths a zero width or height makes createBitmap throw
        // IllegalArgumentException.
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

    /*Stickers On TouchMode*/
    @Override
    public void onStickerSelected(int resource) {  /*For Setting Of Selected Item Icon */

        // Called when a sticker is picked. It builds the overlay the same way the text Done
        // handler does, but from a drawable resource, and its onEdit also brings the tapped
        // overlay to the front.
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(resource);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                overlayViews.remove(stickerView);
                overlayContainer.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView view) {
                activeOverlay.setInEdit(false);
                activeOverlay = view;
                activeOverlay.setInEdit(true);
                activeOverlay.bringToFront();
            }

            @Override
            public void onTop(StickerView view) {
                int position = overlayViews.indexOf(view);
                if (position != overlayViews.size() - 1) {
                    StickerView current = (StickerView) overlayViews.remove(position);
                    overlayViews.add(overlayViews.size(), current);
                }
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(200, 200, Gravity.CENTER);
        stickerView.setLayoutParams(params1);
        overlayContainer.addView(stickerView, params);
        overlayViews.add(stickerView);
        setActiveOverlay(stickerView);
        if (stickerDialog.isShowing())
            stickerDialog.dismiss();
    }

    /**
     * Intercepts the back key to ask for confirmation. Returning true consumes the press, so the
     * activity stays open unless Yes calls onBackPressed. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialogBuilder = new AlertDialog.Builder(this);
            exitDialogBuilder.setMessage("Are you sure want to back?");
            exitDialogBuilder.setCancelable(true);
            exitDialogBuilder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        @SuppressLint("InlinedApi")
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Yes runs the default back behaviour, which finishes this activity.
                            onBackPressed();
                        }
                    });
            exitDialogBuilder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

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
     * Shows the interstitial only if one has already loaded; otherwise the save flow goes on
     * without an ad.
     */
    private void releaseAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Requests an ad only when none is loaded yet; it is called once, from onCreate.
     */
    private void loadAd() {
        if (!interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().a(true).build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Clears edit mode on any touch of the view it is attached to. It returns false, so the touch
     * is not consumed and other handlers still receive it.
     */
    class EditModeTouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            editModeListener.exitEditMode();
            return false;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick arrives with a result code other than RESULT_OK, and a result without
        // data is skipped too; both leave the photo and hasSelectedImages as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 9072) {
                if (data != null) {
                    Uri uri = data.getData();
                    try {
                        // If decoding fails, the photo shown stays as it was and nothing is marked.
                        pickedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        hasSelectedImages = true;
                    } catch (IOException e) {
                        Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (pickedBitmap != null) {
                        // Wider photos are scaled to maxWidth, with the height kept in proportion
                        // by integer division; for example, maxWidth 1080 and a 4000×3000 photo
                        // give 1080×810. Narrower photos keep their size.
                        if (pickedBitmap.getWidth() > maxWidth) {
                            pickedBitmap = FrameConfig.scaleBitmap(pickedBitmap, maxWidth, (maxWidth * pickedBitmap.getHeight()) / pickedBitmap.getWidth());
                        }
                        galleryImage.setImageBitmap(pickedBitmap);
                        // TouchEditListener receives the shared edit-mode callback and the
                        // background image, and a new listener is attached on each successful
                        // pick.
                        galleryImage.setOnTouchListener(new TouchEditListener(editModeListener, this.backgroundImage));
                    }
                }
            }
        }
    }
}
