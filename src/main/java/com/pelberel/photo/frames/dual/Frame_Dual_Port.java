/*
 * Lets the user fill two photo slots from the gallery, lay stickers and text snapshots over a
 * frame image, and change how the height is split between the two halves. It then renders the
 * frame area to a bitmap, crops it to its non-transparent bounds, writes a JPEG on a background
 * thread, registers the file with the media scanner and opens the share screen. Button handlers
 * share state through fields. selectedSlot is set before the picker opens and read when the result
 * arrives. The two image-set flags gate saving. bitmapToSave carries the capture into the task.
 * selectedSticker and stickerViews track the overlays. Dialog adapters report their choices back
 * through the EditorCallbacks methods this activity implements.
 */
package com.pelberel.photo.frames.dual;

import all.oneadapter.BackgroundColorAdapter;
import all.oneadapter.BaseAdapterEdit;
import all.oneadapter.StickerListAdapter;
import all.oneadapter.EditorAssets;
import all.oneadapter.EditorCallbacks;
import all.oneadapter.FontAdapter;
import all.oneadapter.StickerDialogAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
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
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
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
import sticker.view.StickerView.OperationListener;
import sticker.view.TouchEditListener;

import yuku.ambilwarna.AmbilWarnaDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Acts as the EditorCallbacks listener for every grid adapter it creates, so sticker, font and
 * colour choices made in dialogs come back into the methods below and act on the current text
 * editor or canvas.
 */
public class Frame_Dual_Port extends Activity implements EditorCallbacks {

    /**
     * Static, so the decoded and possibly downscaled photos are reachable through the class rather
     * than one instance; onActivityResult replaces them on each successful pick.
     */
    public static Bitmap firstBitmap;
    public static Bitmap secondBitmap;
    /**
     * Grid adapter that shows one image per drawable resource id, loaded through the image loader;
     * the background dialog uses it with a click handler that reads only the tapped position.
     */
    public class StickerAdapter extends BaseAdapter {

        private ImageLoader imageLoader;
        private DisplayImageOptions displayOptions;
        Context context;
        EditorCallbacks listener;
        private int layoutId;
        private int[] stickerIds;

        public StickerAdapter(Context context, int layoutId, int[] stickerIds, EditorCallbacks listener) {
            this.context = context;
            this.listener = listener;
            this.layoutId = layoutId;
            this.stickerIds = stickerIds;

            // getInstance returns the loader's shared singleton, so the cache clearing in
            // releaseImageLoader acts on that shared instance.
            imageLoader = ImageLoader.getInstance();

            // A loading drawable shows while a cell fills in, and the platform gallery icon shows
            // when the id yields nothing or fails.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.app_ing_loaders)
                    .showImageForEmptyUri(android.R.drawable.ic_menu_gallery)
                    .showImageOnFail(android.R.drawable.ic_menu_gallery)
                    .build();
        }

        public View getView(int index, View view, ViewGroup viewGroup) {
            // A new cell is inflated on every call and the recycled view passed in is ignored, so
            // each scroll costs one inflate per visible cell.
            view = LayoutInflater.from(context).inflate(R.layout.item_sticker, viewGroup, false);

            ImageView stickerImage = view.findViewById(R.id.imgStickerItem);
            // The cell's image view takes the drawable id of its position as its view id.
            stickerImage.setId(stickerIds[index]);
            imageLoader.displayImage("drawable://" + stickerIds[index], stickerImage, displayOptions);
            return view;
        }

        /**
         * Clears both the memory and the disk caches of the shared loader, then stops it.
         */
        public void releaseImageLoader() {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
            imageLoader.stop();
        }

        /**
         * Swaps the backing array and notifies the grid, so the grid asks again for getCount and
         * redraws its cells.
         */
        public void setStickerIds(int[] stickerIds) {
            this.stickerIds = stickerIds;
            notifyDataSetChanged();
        }

        /**
         * Count comes straight from the array: an empty array gives an empty grid, and a null
         * array would throw here.
         */
        public int getCount() {
            return stickerIds.length;
        }

        /**
         * getItem and getItemId return nothing useful, so click handling has to work from the
         * position alone.
         */
        public Object getItem(int index) {
            return null;
        }

        public long getItemId(int index) {
            return 0;
        }
    }

    /**
     * Attached to the frame image in onCreate, so a touch on the frame takes the selected sticker
     * out of edit mode.
     */
    class DeselectTouchListener implements OnTouchListener {

        public boolean onTouch(View v, MotionEvent event) {
            deselectCallback.exitEditMode();
            // Returning false leaves the event unconsumed, so other handlers can still act on the
            // same touch.
            return false;
        }
    }

    /**
     * Registering starts in the constructor with connect(). The service then calls
     * onMediaScannerConnected, which scans the path. onScanCompleted closes the connection, so
     * creating the object is the whole call sequence.
     */
    final class MediaScanner implements MediaScannerConnectionClient {

        private String filePath;
        private String mimeType;
        private MediaScannerConnection scanner;

        public MediaScanner(Context context, File mediaFile, String mimeType) {
            this.filePath = mediaFile.getAbsolutePath();
            this.scanner = new MediaScannerConnection(context, this);
            this.scanner.connect();
        }

        public void onMediaScannerConnected() {
            this.scanner.scanFile(this.filePath, this.mimeType);
        }

        public void onScanCompleted(String path, Uri uri) {
            this.scanner.disconnect();
        }
    }

    /**
     * Save pipeline. onPreExecute shows a progress dialog on the main thread. doInBackground hands
     * off to saveInBackground, which writes bitmapToSave and stores the path in savedPath.
     * onPostExecute hands off to handleSaveResult back on the main thread, which reads that path.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Kept in a field so handleSaveResult can dismiss it; an outside touch does not close
            // it, so the user waits for the write to finish.
            progressDialog = new ProgressDialog(Frame_Dual_Port.this, 2);
            progressDialog.setMessage("Please wait ...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        protected Void saveInBackground(Void... unused) {
            savedPath = saveBitmapToFile();
            return null;
        }

        protected void handleSaveResult(Void result) {
            // Dismisses only when the dialog exists and is still showing.
            if (!(progressDialog == null || !progressDialog.isShowing())) {
                progressDialog.dismiss();
            }
            // saveBitmapToFile returns an empty string on a write failure, so an empty path is
            // taken as the failure signal here.
            if (savedPath.equals("")) {
                Toast.makeText(Frame_Dual_Port.this, "Couldn't save photo, error", 0).show();
            } else {
                // On success the new file is sent to the media scanner, and the share screen is
                // started with the path as its data Uri. Because that Uri is parsed from a plain
                // file path, it carries no scheme. The interstitial is then shown if one has
                // loaded.
                new MediaScanner(getApplicationContext(), new File(savedPath), "0");
                Intent routeToShare = new Intent().setClass(Frame_Dual_Port.this, Frame_Share.class);
                routeToShare.setData(Uri.parse(savedPath));
                Frame_Dual_Port.this.startActivity(routeToShare);
                showInterstitialAd();
            }
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // The platform calls this off the main thread, so saveBitmapToFile and everything it
            // reaches must not touch views.
            return saveInBackground(unused);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground returns, which is why dialog and toast
            // work happens in handleSaveResult.
            handleSaveResult(result);
        }
    }

    /**
     * A new builder is made on every back key press, in onKeyDown.
     */
    private AlertDialog.Builder exitDialogBuilder;

    String pendingPath;

    /**
     * The frame whose drawing becomes the saved picture; onWindowFocusChanged sizes it to match
     * the frame image.
     */
    FrameLayout saveLayout;

    /**
     * The two halves whose layout weights the background dialog rewrites.
     */
    LinearLayout topLayout;
    LinearLayout bottomLayout;

    /**
     * Set by startSaveTask just before the task starts, and read on the background thread by
     * saveBitmapToFile.
     */
    Bitmap bitmapToSave;

    /**
     * The text being styled in the text dialog; Done snapshots it into a bitmap for a new sticker.
     */
    private BaseAdapterEdit textEditor;

    /**
     * Holds the background colour chosen for the text editor, not its text colour; the opacity
     * seek bar rebuilds the background from its red, green and blue parts.
     */
    private int textColor;
    /**
     * The cached screen width in pixels; picked photos wider than this are scaled down to it.
     */
    private int targetWidth;

    private ImageView alignButton;
    private ImageView bgColorButton;

    private ImageView colorButton;
    private ImageView fontButton;
    private ImageView doneButton;
    private SeekBar alphaSeekBar;
    private LinearLayout bgColorContainer;
    private StickerListAdapter colorAdapter;
    private BackgroundColorAdapter bgColorAdapter;
    private GridView textColorGrid;
    private GridView bgColorGrid;
    private FontAdapter fontAdapter;
    private StickerAdapter backgroundAdapter;
    private RelativeLayout backButton;
    private RelativeLayout image1Button;
    private RelativeLayout image2Button;
    private RelativeLayout savedButton;
    private ImageView backgroundImage;

    /**
     * The sticker currently in edit mode; it stays null until the first sticker is added, and
     * deselectCallback checks for that.
     */
    private StickerView selectedSticker;
    private FrameLayout canvasLayout;
    private GridView fontGrid;
    /**
     * Stickers in the order they were added; onTop moves a sticker to the end of this list.
     */
    private ArrayList<View> stickerViews;
    /**
     * Shared by the background dialog and the sticker dialog; each opening replaces it, and
     * onStickerSelected dismisses whichever one was stored last.
     */
    private Dialog stickerDialog;
    private Dialog textDialog;
    private GridView stickerGrid;

    private InterstitialAd interstitialAd;
    private RelativeLayout textButton;
    private RelativeLayout stickerButton;
    /**
     * Asset paths handed to FontAdapter and loaded back through onFontSelected; asset lookup
     * matches case exactly, so the upper-case extensions must match the real file names.
     */
    private String[] fontPaths = {
            "fonts/font_suit_1.ttf", "fonts/font_suit_2.ttf", "fonts/font_suit_3.TTF",
            "fonts/font_suit_4.ttf", "fonts/font_suit_5.ttf", "fonts/font_suit_6.ttf",
            "fonts/font_suit_7.ttf", "fonts/font_suit_8.ttf", "fonts/font_suit_9.TTF",
            "fonts/font_suit_10.ttf", "fonts/font_suit_11.ttf", "fonts/font_suit_12.ttf",
            "fonts/font_suit_13.ttf", "fonts/font_suit_14.TTF", "fonts/font_suit_15.ttf"
    };
    private ImageView keyboardButton;
    private StickerDialogAdapter stickerDialogAdapter;
    ImageView firstImageView = null;
    ImageView secondImageView = null;
    /**
     * Set to false on the first successful Done in the text dialog.
     */
    boolean firstTextPending = true;
    private String savedPath;
    private ProgressDialog progressDialog;

    /**
     * Current text alignment: 1 is centre, 2 is left, 3 is right, advanced by the align button.
     */
    int alignMode = 1;

    /**
     * Takes the selected sticker out of edit mode; with no selection yet it does nothing. Toolbar
     * buttons, the frame image, the photo slots and saving all call it.
     */
    EditModeCallback deselectCallback = new EditModeCallback() {
        public void exitEditMode() {
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
        }
    };

    /**
     * Gates the background, text and sticker buttons; it starts true.
     */
    private Boolean hasImages = true;
    /**
     * Set to 1 or 2 by the image buttons before the picker opens; onActivityResult sends 1 to the
     * first slot and any other value to the second.
     */
    int selectedSlot = 1;
    /**
     * Each flag is set only after its photo decodes, and saving needs both.
     */
    boolean firstImageSet =false;
    boolean secondImageSet = false;

    /**
     * Builds the screen in this order: ad loading, the cached screen width, view lookups, click
     * handlers, and finally the one-shot layout listener that sizes the touch layer.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_dual_port);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.int_ads));
        // The ad is requested at creation so that it has time to load before a save finishes and
        // showInterstitialAd checks for it.
        loadInterstitialAd();

        targetWidth = getScreenWidth(this);
        topLayout = findViewById(R.id.linear1);
        bottomLayout = findViewById(R.id.linear2);

        saveLayout = findViewById(R.id.layoutForSave123);
        backgroundImage = findViewById(R.id.imgBackGround123);
        // The frame drawable comes from FrameConfig.selectedFrame, chosen before this screen
        // opens.
        backgroundImage.setImageResource(FrameConfig.selectedFrame);
        backgroundImage.setOnTouchListener(new DeselectTouchListener());
        firstImageView = findViewById(R.id.galleryImage1);
        secondImageView = findViewById(R.id.galleryImage2);
        canvasLayout = findViewById(R.id.relPhotoSorterView123);
        stickerViews = new ArrayList();

        backButton = findViewById(R.id.relativeBtnBack);
        textButton = findViewById(R.id.relativeBtnText);
        stickerButton = findViewById(R.id.relativeBtnSticker);
        savedButton = findViewById(R.id.relativeBtnSaved);
        image1Button = findViewById(R.id.relativeBtnImage1);
        image2Button = findViewById(R.id.relativeBtnImage2);

        // Each image button records its slot before starting the picker, because the result
        // arrives later in onActivityResult with no other record of which slot asked.
        image1Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                selectedSlot = 1;
                pickImage();
            }
        });

        image2Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                selectedSlot = 2;
                pickImage();
            }
        });

        // The back button opens the background dialog, which sets the split between the two
        // halves; like text and stickers, it first leaves sticker edit mode.
        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (hasImages) {
                    deselectCallback.exitEditMode();
                    showBackgroundDialog();
                    return;
                }
                Toast.makeText(getApplicationContext(), "First Select Image From Gallery??", Toast.LENGTH_SHORT).show();
            }
        });
        textButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (hasImages) {
                    deselectCallback.exitEditMode();
                    showTextDialog();
                    return;
                }
                Toast.makeText(getApplicationContext(), "First Select Image From Gallery??", Toast.LENGTH_SHORT).show();
            }
        });

        stickerButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (hasImages) {
                    deselectCallback.exitEditMode();
                    showStickerDialog();
                    return;
                }
                Toast.makeText(getApplicationContext(), "First Select Image From Gallery??", Toast.LENGTH_SHORT).show();
            }
        });

        // Saving needs both slots filled. Edit mode is cleared before the layout is captured, and
        // a non-null capture goes to the save task. Any exception thrown inside this handler is
        // caught and nothing is shown.
        savedButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                try {
                    if(firstImageSet && secondImageSet){
                        deselectCallback.exitEditMode();
                        if (captureLayout() != null) {
                            startSaveTask(captureLayout());
                        } else {
                            Toast.makeText(Frame_Dual_Port.this.getApplicationContext(), "Please try again...", 0).show();
                        }
                    }else{
                        Toast.makeText(Frame_Dual_Port.this.getApplicationContext(), "Please select both images.", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                }
            }
        });

        setTouchableLayoutBg();
    }


    // Sizes the touch layer to the frame image once it has been laid out.
    private void setTouchableLayoutBg() {
        this.backgroundImage.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @SuppressLint({"NewApi"})
            public void onGlobalLayout() {
                int width = backgroundImage.getWidth();
                int height = backgroundImage.getHeight();
                // The touch layer gets the frame image's laid-out width and height; its params are
                // changed in place.
                LinearLayout tr = findViewById(R.id.lin_percentage);
                LayoutParams fl = tr.getLayoutParams();
                fl.height = height;
                fl.width = width;
                // Brings the sticker canvas above its siblings so that stickers draw over the
                // photos and receive touches first.
                canvasLayout.bringToFront();
                // Removing itself after the first call makes this run once; the newer removal
                // method exists from API 16, and older devices use the older name.
                if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
                    backgroundImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    backgroundImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Casts the context to Activity to reach the window manager, so any other kind of context
     * throws ClassCastException; the result goes into the static cache.
     */
    private static void loadScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    /**
     * A null context gives -1. A cached value of 0 means the width has not been read yet, so only
     * the first call measures the display. For example, a 1080-pixel-wide screen caches 1080, and
     * later calls return it unchanged.
     */
    public static int getScreenWidth(Context activity) {
        if (activity == null) {
            return -1;
        }
        if (screenWidth == 0) {
            loadScreenWidth(activity);
        }
        return screenWidth;
    }

    /**
     * Static cache shared by all instances; 0 marks it as not yet loaded.
     */
    private static int screenWidth;

    /**
     * Below KitKat it asks for any image through GET_CONTENT; from KitKat it uses OPEN_DOCUMENT
     * limited to openable images. Both go through a chooser, and request code 9072 must match the
     * check in onActivityResult.
     */
    public void pickImage() {
        Intent intent;
        if (VERSION.SDK_INT < VERSION_CODES.KITKAT) {
            intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
        } else {
            intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
        }
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 9072);
    }

    /**
     * Runs whenever the window gains or loses focus, and each time copies the frame image's
     * current size into the save frame's params, so the captured area matches the frame.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        backgroundImage = findViewById(R.id.imgBackGround123);
        int imgW = backgroundImage.getWidth();
        int imgH = backgroundImage.getHeight();
        LayoutParams fl = this.saveLayout.getLayoutParams();
        fl.height = imgH;
        fl.width = imgW;
    }

    /**
     * Draws the save frame into a new ARGB_8888 bitmap at its current size, 4 bytes per pixel: a
     * 1080 by 1440 frame takes 6,220,800 bytes. If the frame has zero width or height,
     * createBitmap throws.
     */
    private Bitmap captureLayout() {
        FrameLayout frame = findViewById(R.id.layoutForSave123);
        Bitmap cameraPic = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Config.ARGB_8888);
        frame.draw(new Canvas(cameraPic));
        return cameraPic;
    }

    /**
     * Builds the path from the external storage root, then the save_address string resource, then
     * the current time in milliseconds and ".jpg". It crops the bitmap, then writes it as JPEG at
     * quality 90. It runs on the save task's background thread.
     */
    private String saveBitmapToFile() {
        String filePath = Environment.getExternalStorageDirectory().toString()
                + getString(R.string.save_address)
                + System.currentTimeMillis()
                + ".jpg";
        File dest = new File(filePath);
        // Creates any missing parent folders; its boolean result is not checked, and a folder that
        // cannot be made shows up as FileNotFoundException below.
        dest.getParentFile().mkdirs();
        Bitmap bitmap = bitmapToSave;
        // Try-with-resources closes the stream on both success and failure, so a failed write
        // leaves no open handle.
        try (OutputStream fOut = new FileOutputStream(dest)) {
            cropToContent(bitmap).compress(CompressFormat.JPEG, 90, fOut);
            fOut.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e2) {
            e2.printStackTrace();
            return "";
        }
        // When writing failed the path is empty, which the caller's check turns into an error
        // toast.
        return filePath;
    }

    // Crops the bitmap to the bounding box of its non-transparent pixels.
    private Bitmap cropToContent(Bitmap bitmapImage) {
        // Finds the bounding box of content by checking every pixel column by column, which costs
        // one getPixel call per pixel: 1,555,200 calls for a 1080 by 1440 capture.
        int x;
        int y;
        // The first bounds start at the full size and the last bounds at 0, so a bitmap with no
        // content ends with first greater than last.
        int firstX = bitmapImage.getWidth();
        int firstY = bitmapImage.getHeight();
        int lastX = 0;
        int lastY = 0;
        for (x = 0; x < bitmapImage.getWidth(); x++) {
            for (y = 0; y < bitmapImage.getHeight(); y++) {
                // Only the value 0, which is fully transparent black, counts as empty; a pixel
                // with alpha 0 but non-zero colour bits still counts as content.
                if (bitmapImage.getPixel(x, y) != 0) {
                    if (firstX > x) {
                        firstX = x;
                    }
                    if (lastX < x) {
                        lastX = x;
                    }
                    if (firstY > y) {
                        firstY = y;
                    }
                    if (lastY < y) {
                        lastY = y;
                    }
                }
            }
        }
        // last is inclusive, so a box covering x 10..109 yields a width of 100.
        x = lastX - firstX + 1;
        y = lastY - firstY + 1;
        // If there are no opaque pixels, the bitmap is returned uncropped.
        if (x <= 0 || y <= 0) {
            return bitmapImage;
        }
        // Returns a new bitmap copied from the found box of the source.
        return Bitmap.createBitmap(bitmapImage, firstX, firstY, x, y);
    }

    /**
     * The field is filled before execute so the background thread sees the bitmap; a new task is
     * made every time because an AsyncTask runs only once.
     */
    private void startSaveTask(Bitmap bitmap) {
        this.bitmapToSave = bitmap;
        new SaveImageTask().execute(new Void[0]);
    }

    @SuppressLint({"InflateParams"})
    protected void showBackgroundDialog() {
        stickerDialog = new Dialog(this, R.style.CustomDialogTheme);
        stickerDialog.setContentView(R.layout.dialog_background);
        stickerDialog.setCancelable(true);
        stickerDialog.setCanceledOnTouchOutside(true);
        stickerGrid = stickerDialog.findViewById(R.id.gvSticker);
        backgroundAdapter = new StickerAdapter(this, R.layout.item_background, EditorAssets.backgroundIds, this);
        stickerGrid.setAdapter(backgroundAdapter);
        stickerGrid.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                if (i == 0) {
                    LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                    topParams.weight = 0.55f;
                    // setLayoutParams is called after each weight change so the LinearLayout lays
                    // out again with the new split.
                    topLayout.setLayoutParams(topParams);
                    LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomParams.weight = 0.45f;
                    bottomLayout.setLayoutParams(bottomParams);
                } else if (i == 1) {
                    LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                    topParams.weight = 0.5f;
                    topLayout.setLayoutParams(topParams);
                    LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomParams.weight = 0.5f;
                    bottomLayout.setLayoutParams(bottomParams);
                } else if (i == 2) {
                    LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                    topParams.weight = 0.53f;
                    topLayout.setLayoutParams(topParams);
                    LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomParams.weight = 0.47f;
                    bottomLayout.setLayoutParams(bottomParams);
                } else if (i == 3) {
                    LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                    topParams.weight = 0.43f;
                    topLayout.setLayoutParams(topParams);
                    LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomParams.weight = 0.57f;
                    bottomLayout.setLayoutParams(bottomParams);
                }else {
                    LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                    topParams.weight = 0.55f;
                    topLayout.setLayoutParams(topParams);
                    LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomParams.weight = 0.45f;
                    bottomLayout.setLayoutParams(bottomParams);
                }
                // The dialog closes after any choice, and only if it is still showing.
                if (stickerDialog.isShowing()) {
                    stickerDialog.dismiss();
                }
            }
        });
        stickerDialog.show();
    }

    @SuppressLint({"InflateParams"})
    protected void showStickerDialog() {
        stickerDialog = new Dialog(this, R.style.CustomDialogTheme);
        stickerDialog.setContentView(R.layout.dialog_sticker);
        stickerDialog.setCancelable(true);
        stickerDialog.setCanceledOnTouchOutside(true);
        stickerGrid = stickerDialog.findViewById(R.id.gvSticker);
        RelativeLayout layout = stickerDialog.findViewById(R.id.relativeIds);
        LayoutParams lp = layout.getLayoutParams();
        lp.height = 0;
        stickerDialogAdapter = new StickerDialogAdapter(this, R.layout.item_sticker, EditorAssets.stickers, this);
        stickerGrid.setAdapter(stickerDialogAdapter);
        stickerDialog.show();
    }

    /**
     * Opens a full-screen dialog with a transparent window. It wires five tool buttons and Done,
     * which converts the edited text into a sticker. The tool panel takes half of
     * FrameConfig.screenHeight: a 1920-pixel screen gives 960.
     */
    protected void showTextDialog() {
        textDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        textDialog.setContentView(R.layout.dialog_text_portrait);
        RelativeLayout layout = textDialog.findViewById(R.id.textRelative);
        LayoutParams lp = layout.getLayoutParams();
        lp.height = FrameConfig.screenHeight / 2;
        keyboardButton = textDialog.findViewById(R.id.textDialogKeyboard);
        fontButton = textDialog.findViewById(R.id.textDialogFont);
        colorButton = textDialog.findViewById(R.id.textDialogColor);
        bgColorButton = textDialog.findViewById(R.id.textDialogColorBG);
        alignButton = textDialog.findViewById(R.id.textDialogAlign);
        doneButton = textDialog.findViewById(R.id.textDialogDone);
        textEditor = textDialog.findViewById(R.id.myEditText);
        textEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Posting defers the keyboard request until the current focus change has finished;
                // the listener runs on both focus gain and focus loss.
                textEditor.post(new Runnable() {
                    public void run() {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(textEditor, 1);
                    }
                });
            }
        });
        fontGrid = textDialog.findViewById(R.id.gvText1);
        textColorGrid = textDialog.findViewById(R.id.gvText2);
        bgColorGrid = textDialog.findViewById(R.id.gvText3);
        bgColorContainer = textDialog.findViewById(R.id.linearText3);
        alphaSeekBar = textDialog.findViewById(R.id.seekBarText);
        // Centered, which matches the starting alignMode of 1.
        textEditor.setGravity(Gravity.CENTER);
        alphaSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The seek bar position becomes the alpha of the chosen background colour: with
            // textColor red and progress 128, the editor gets a half-transparent red background.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textEditor.setBackgroundColor(Color.argb(progress, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
            }
        });
        doneButton.setOnClickListener(new OnClickListener() {

            @SuppressLint({"InflateParams"})
            public void onClick(View v) {
                // Empty text is refused with a toast, and the dialog stays open.
                if (textEditor.getText().toString().length() == 0) {
                    Toast.makeText(Frame_Dual_Port.this, "Please Add Text", Toast.LENGTH_SHORT).show();
                } else {
                    if (firstTextPending) {
                        firstTextPending = false;
                    }
                    // Focus is removed and Done is highlighted while the other tool buttons are
                    // reset. The keyboard is hidden, then the editor's current look is snapshotted
                    // into a bitmap. Later edits in a new dialog do not change this sticker.
                    textEditor.setFocusableInTouchMode(false);
                    textEditor.setFocusable(false);
                    textEditor.clearFocus();
                    keyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    fontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    colorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    bgColorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    alignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                    doneButton.setBackgroundResource(R.color.text_color);
                    Frame_Dual_Port.hideKeyboard(Frame_Dual_Port.this, textEditor);
                    final StickerView sticker = new StickerView(Frame_Dual_Port.this);
                    sticker.setImageBitmap(Frame_Dual_Port.captureView(textEditor));
                    sticker.setOperationListener(new OperationListener() {

                        public void onDelete() {
                            stickerViews.remove(sticker);
                            canvasLayout.removeView(sticker);
                        }

                        // selectedSticker is never null here, because every sticker becomes the
                        // active one through setActiveSticker as soon as it is added.
                        public void onEdit(StickerView view) {
                            selectedSticker.setInEdit(false);
                            selectedSticker = view;
                            selectedSticker.setInEdit(true);
                        }

                        // Moves the view to the end of the list only: with [a, b, c], onTop(a)
                        // removes index 0 to leave [b, c], then appends to give [b, c, a].
                        public void onTop(StickerView view) {
                            int currentIndex = stickerViews.indexOf(view);
                            if (currentIndex != stickerViews.size() - 1) {
                                stickerViews.add(stickerViews.size(), stickerViews.remove(currentIndex));
                            }
                        }
                    });
                    // The sticker is attached with match-parent params and centred gravity, so it
                    // covers the whole canvas layout.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1, 17);
                    int stickerDimens = 200;
                    sticker.setLayoutParams(new FrameLayout.LayoutParams(stickerDimens, stickerDimens, 17));
                    canvasLayout.addView(sticker, layoutParams);
                    stickerViews.add(sticker);
                    // The new sticker becomes the only one in edit mode and is brought to the
                    // front, and then the dialog closes.
                    setActiveSticker(sticker);
                    textDialog.dismiss();
                }
            }
        });
        // Shows the background colour grid and the opacity container and hides the other panels. A
        // new adapter over EditorAssets.colors is made on each tap, with this activity as the
        // listener for choices.
        bgColorButton.setOnClickListener(new OnClickListener() {

            @SuppressLint({"InflateParams"})
            public void onClick(View v) {
                keyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                fontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                // Tabs use one highlight pattern: the tapped button takes the text_color
                // background, and the other five take the plain drawable.
                bgColorButton.setBackgroundResource(R.color.text_color);
                alignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                doneButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                Frame_Dual_Port.hideKeyboard(Frame_Dual_Port.this, textEditor);
                fontGrid.setVisibility(View.GONE);
                textColorGrid.setVisibility(View.GONE);
                bgColorGrid.setVisibility(View.VISIBLE);
                bgColorContainer.setVisibility(View.VISIBLE);
                bgColorAdapter = new BackgroundColorAdapter(Frame_Dual_Port.this, R.layout.item_sticker, EditorAssets.colors, Frame_Dual_Port.this);
                bgColorGrid.setAdapter(bgColorAdapter);
            }
        });
        alignButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                keyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                fontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                bgColorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                alignButton.setBackgroundResource(R.color.text_color);
                doneButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                // Each tap cycles alignment: 1 (center) → 2 (left) → 3 (right) → 1. The icon shown is
                // the one for the state applied.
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
                    textEditor.setGravity(Gravity.CENTER);
                    alignButton.setImageResource(R.drawable.btn_text_align_center);
                }
            }
        });
        // Shows the text colour grid with a new adapter over the same colour list, and hides the
        // font grid, the background colour grid and the opacity controls.
        colorButton.setOnClickListener(new OnClickListener() {

            @SuppressLint({"InflateParams"})
            public void onClick(View v) {
                keyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                fontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorButton.setBackgroundResource(R.color.text_color);
                bgColorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                alignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                doneButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                Frame_Dual_Port.hideKeyboard(Frame_Dual_Port.this, textEditor);
                fontGrid.setVisibility(View.GONE);
                textColorGrid.setVisibility(View.VISIBLE);
                bgColorGrid.setVisibility(View.GONE);
                bgColorContainer.setVisibility(View.GONE);
                colorAdapter = new StickerListAdapter(Frame_Dual_Port.this, R.layout.item_sticker, EditorAssets.colors, Frame_Dual_Port.this);
                textColorGrid.setAdapter(colorAdapter);
            }
        });
        // Shows the font grid with a new adapter over fontPaths; a chosen entry comes back to
        // onFontSelected.
        fontButton.setOnClickListener(new OnClickListener() {

            @SuppressLint({"InflateParams"})
            public void onClick(View v) {
                keyboardButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                fontButton.setBackgroundResource(R.color.text_color);
                colorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                bgColorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                alignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                doneButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                Frame_Dual_Port.hideKeyboard(Frame_Dual_Port.this, textEditor);
                fontGrid.setVisibility(View.VISIBLE);
                textColorGrid.setVisibility(View.GONE);
                bgColorGrid.setVisibility(View.GONE);
                bgColorContainer.setVisibility(View.GONE);
                fontAdapter = new FontAdapter(Frame_Dual_Port.this, R.layout.item_text, fontPaths, Frame_Dual_Port.this);
                fontGrid.setAdapter(fontAdapter);
            }
        });
        // Toggles the soft keyboard rather than forcing it open, so a second tap hides it again.
        keyboardButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                keyboardButton.setBackgroundResource(R.color.text_color);
                fontButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                colorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                bgColorButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                alignButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                doneButton.setBackgroundResource(R.drawable.btn_text_dummy2);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(2, 1);
            }
        });
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(2, 1);
        // The keyboard is toggled just before the dialog appears, so typing can start straight
        // away.
        textDialog.show();
    }

    /**
     * Keeps at most one sticker in edit mode: the previous selection leaves edit mode before the
     * new one enters it and is raised above its siblings.
     */
    private void setActiveSticker(StickerView stickerView) {
        if (this.selectedSticker != null) {
            this.selectedSticker.setInEdit(false);
        }
        this.selectedSticker = stickerView;
        this.selectedSticker.setInEdit(true);
        this.selectedSticker.bringToFront();
    }

    @Override
    public void onTextColorSelected(int color) {
        if (Color.parseColor("#123123") == color) {
            AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.RED, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                public void onCancel(AmbilWarnaDialog dialog) {
                }

                public void onOk(AmbilWarnaDialog dialog, int color) {
                    textEditor.setTextColor(color);
                }
            });
            dialog.show();
            return;
        }
        textEditor.setTextColor(color);
    }

    @Override
    public void onBackgroundColorSelected(int color) {
        // The seek bar goes back to full opacity first: its repaint of the last colour comes
        // before the choice below, so a transparent choice stays transparent.
        alphaSeekBar.setProgress(255);
        // The colour #f2f1f0 opens the picker, and OK both stores and applies the pick. #123123
        // clears the background to 0, which is fully transparent. After that, a seek bar move at
        // progress 100 gives translucent black, because the stored colour's red, green and blue
        // are all 0.
        if (Color.parseColor("#f2f1f0") == color) {
            AmbilWarnaDialog dialog = new AmbilWarnaDialog(Frame_Dual_Port.this, Color.RED, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                public void onCancel(AmbilWarnaDialog dialog) {
                }

                public void onOk(AmbilWarnaDialog dialog, int color) {
                    textColor = color;
                    textEditor.setBackgroundColor(color);
                }
            });
            dialog.show();
        } else if (Color.parseColor("#123123") == color) {
            textColor = 0;
            textEditor.setBackgroundColor(0);
        } else {
            textColor = color;
            textEditor.setBackgroundColor(color);
        }
    }

    @Override
    public void onFontSelected(Object object) {
        // The selected item's toString must be an asset path such as an entry of fontPaths; a path
        // with no matching asset makes createFromAsset throw.
        Typeface tf = Typeface.createFromAsset(getAssets(), object.toString());
        textEditor.setTypeface(tf);
    }

    @SuppressLint({"WrongConstant"})
    public static void hideKeyboard(Context activity, View v) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * A view that has not been measured yet, with height 0 or less, is measured, laid out at the
     * origin and drawn at its measured size. Otherwise the current size is used: a 600 by 150
     * editor gives a 600 by 150 bitmap. A zero width makes createBitmap throw.
     */
    public static Bitmap captureView(View view) {
        if (view.getMeasuredHeight() <= 0) {
            view.measure(-2, -2);
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Config.ARGB_8888);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(new Canvas(bitmap));
            return bitmap;
        }
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Config.ARGB_8888);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(new Canvas(b));
        return b;
    }

    @Override
    public void onStickerSelected(int resId) {
        final StickerView sticker = new StickerView(this);
        sticker.setImageResource(resId);
        sticker.setOperationListener(new OperationListener() {

            public void onDelete() {
                stickerViews.remove(sticker);
                canvasLayout.removeView(sticker);
            }

            // Unlike the text version, this edit handler also raises the newly selected sticker
            // above its siblings.
            public void onEdit(StickerView view) {
                selectedSticker.setInEdit(false);
                selectedSticker = view;
                selectedSticker.setInEdit(true);
                selectedSticker.bringToFront();
            }

            public void onTop(StickerView view) {
                int currentIndex = stickerViews.indexOf(view);
                if (currentIndex != stickerViews.size() - 1) {
                    stickerViews.add(stickerViews.size(), stickerViews.remove(currentIndex));
                }
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1, 17);
        int stickerDimens = 200;
        sticker.setLayoutParams(new FrameLayout.LayoutParams(stickerDimens, stickerDimens, 17));
        canvasLayout.addView(sticker, layoutParams);
        stickerViews.add(sticker);
        setActiveSticker(sticker);
        if (stickerDialog.isShowing()) {
            stickerDialog.dismiss();
        }
    }


    // The back key only asks for confirmation; leaving happens on "Yes".
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Every back key press shows a confirmation; the key is consumed by returning true, and
        // only "Yes" goes on to leave the screen.
        this.exitDialogBuilder = new AlertDialog.Builder(this);
        this.exitDialogBuilder.setMessage("Are you sure want to back?");
        this.exitDialogBuilder.setCancelable(true);
        this.exitDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @SuppressLint({"InlinedApi"})
            public void onClick(DialogInterface dialog, int which) {
                // Calls the normal back handling, which by default finishes this activity.
                Frame_Dual_Port.this.onBackPressed();
            }
        });
        this.exitDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        this.exitDialogBuilder.create().show();
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows the ad only when it has loaded; otherwise the save flow goes on without it.
     */
    private void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    /**
     * A new request is sent only when no ad is loaded yet.
     */
    private void loadInterstitialAd() {
        if (!this.interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().a(true).build();
            this.interstitialAd.loadAd(adRequest);
            return;
        }

    }

    /**
     * Ignores results other than an OK from request 9072 with data. The picked image is decoded
     * into the slot chosen by selectedSlot. A photo wider than the cached screen width is scaled
     * to that width, keeping its proportions: 4000 by 3000 with width 1080 gives a height of 3000
     * × 1080 / 4000 = 810.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode != -1 || requestCode != 9072 || data == null) {
            return;
        }
        Uri selectedImageUri = data.getData();
        if(selectedSlot == 1){
            try {
                // If decoding throws IOException, the slot keeps what it had and is not marked set.
                firstBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                firstImageSet = true;
            } catch (IOException e) {
                Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                return;
            }
            if (firstBitmap.getWidth() > this.targetWidth) {
                firstBitmap = FrameConfig.scaleBitmap(firstBitmap, this.targetWidth, (firstBitmap.getHeight() * this.targetWidth) / firstBitmap.getWidth());
            }
            firstImageView.setImageBitmap(firstBitmap);
            // Each successful pick installs a new touch listener on the slot's view, built from
            // the deselect callback and the frame image.
            firstImageView.setOnTouchListener(new TouchEditListener(deselectCallback, backgroundImage));
        }else{
            try {
                // If decoding throws IOException, the slot keeps what it had and is not marked set.
                secondBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                secondImageSet = true;
            } catch (IOException e) {
                Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                return;
            }
            if (secondBitmap.getWidth() > this.targetWidth) {
                secondBitmap = FrameConfig.scaleBitmap(secondBitmap, this.targetWidth, (secondBitmap.getHeight() * this.targetWidth) / secondBitmap.getWidth());
            }
            secondImageView.setImageBitmap(secondBitmap);
            // The second slot gets the same handling as the first: its view shows the new bitmap
            // and gets a new touch listener.
            secondImageView.setOnTouchListener(new TouchEditListener(deselectCallback, backgroundImage));
        }
    }

}
