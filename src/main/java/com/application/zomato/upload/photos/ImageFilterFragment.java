/*
 * Runs a photo editing screen: it takes an image path from its arguments, loads the image through
 * LoadImageTask, and lets the user crop, rotate, toggle brightness and pick filter chains from a
 * horizontal thumbnail strip. Each edit starts from originalBitmap: it is copied into
 * filteredBitmap and an ApplyFilterTask is run. The chain last passed to applyFilter is kept in
 * the static filterChain, which proceed hands to LoadFileTask. Each button reaches the fragment
 * through a small listener class that calls a package-visible method. proceed and cropAction call
 * setControlsEnabled(false), which clears every input flag at once, so the guarded handlers ignore
 * taps until the flags are set to true again.
 */
package com.application.zomato.upload.photos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.crop.CropMath;
import com.application.zomato.crop.CropView;
import com.application.zomato.imageFilters.adapters.FilterAdapter;
import com.application.zomato.imageFilters.imageProcessors.FilterChain;
import com.application.zomato.imageFilters.imageProcessors.effects.LevelProcessor;
import com.application.zomato.imageFilters.listeners.FilterSelectListener;
import com.crashlytics.android.Crashlytics;
import com.zomato.core.model.DeviceUtils;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.UiUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements FilterSelectListener, so onFilterSelected is called with the tapped view, the
 * FilterChain it carries and its position.
 */
@SuppressWarnings("unchecked")
public class ImageFilterFragment extends ZBaseFragment implements FilterSelectListener {

    static
    {
        // Loaded once per class load, before any instance exists. No method here is native, so a
        // host without the library still runs the editor.
        try {
            System.loadLibrary("NativeCode");
        } catch (UnsatisfiedLinkError e) {
            // library absent on this host
        }
    }

    /**
     * Static, so one toast reference is shared by every instance; each new message replaces the
     * one held before.
     */
    static Toast toast;

    public static final String TAG = ImageFilterFragment.class.getSimpleName();

    /**
     * maxDimension starts at 500. screenWidth and screenHeight are filled from the display size in
     * onActivityCreated, and setupLayout sizes the layout from them. padding becomes 10dp in
     * pixels.
     */
    int maxDimension = 500, padding, screenWidth, screenHeight;
    ZomatoApp app;

    View progressBar;

    /**
     * Static, so one chain is shared by all instances in the process. onActivityCreated resets it,
     * applyFilter replaces it with the chain it just applied, and proceed saves with it.
     */
    static FilterChain filterChain;
    private ResultListener callback;

    /**
     * fileName is built in onActivityCreated. uploadSource comes from the arguments, stays null
     * when the key is absent, and is sent with every analytics tap.
     */
    String fileName, uploadSource;
    private LinearLayoutManager layoutManager;

    /**
     * Shows filteredBitmap. It is looked up from the activity by id, and the snapshot fallback
     * reads its drawable.
     */
    public ImageView previewView;
    Activity activity;

    /**
     * When true, CancelCropListener calls onBackPressed instead of recomputing the crop.
     */
    boolean cropMode = false;

    /**
     * Returned through onResult together with filterName.
     */
    String source;
    RecyclerView thumbnails;

    /**
     * Position of the last tapped filter, stored as text; it is sent both to analytics and to the
     * callback.
     */
    private String filterName;

    public Bitmap filteredBitmap;
    /**
     * Tracks the brightness toggle so that a newly picked filter gets the same single brightness
     * step.
     */
    private boolean brightnessApplied = false;

    /**
     * Each handler checks one of these flags; setControlsEnabled always sets all six to the same
     * value.
     */
    private boolean interactive = true, rotateEnabled = true, cancelEnabled = true, filterClickEnabled = true, cropActionEnabled = true, proceedEnabled = true;

    // Crop stuff
    CropView cropView = null;

    /**
     * Level change applied by each brightness toggle: +25 when turning on, -25 when turning off.
     */
    private final int brightnessStep = 25;

    /**
     * User rotation in degrees, cycling 0, 90, 180, 270; showFilterButton resets it to 0.
     */
    int rotation = 0;

    /**
     * Together these let a cancelled crop reuse savedCrop in place of the crop view's live
     * selection.
     */
    boolean cancelCrop = false;
    RectF savedCrop = null;

    /**
     * Size used to build the image bounds in computeCropRect; both start at 0.
     */
    int imageWidth = 0, imageHeight = 0;

    int pendingRotation = 0;

    /**
     * Unfiltered source for every applyFilter call; rotateImage keeps it in step with
     * filteredBitmap.
     */
    Bitmap originalBitmap = null;

    RectF cropBounds;

    String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null) {
            String filePath = bundle.getString("imagePath");
            if (bundle.containsKey("photo_upload_source")) {
                uploadSource = bundle.getString("photo_upload_source");
            }

            // A missing or blank path reports failure right away. imagePath then stays null, so
            // loadImageIfNeeded, loadBitmap and cropAction do nothing.
            if(filePath == null || filePath.trim().length()<=0) {
                notifyCallback(false);
            } else
                imagePath = filePath;
        }

    }

    public void setCallback(ResultListener callback) {
        this.callback = callback;
    }

    /**
     * The result is dropped when no callback is set or the fragment is detached, so a late call
     * after removal does not reach the listener.
     */
    void notifyCallback(boolean goToNextPage) {
        if(callback!=null && isAdded())
            callback.onResult(goToNextPage, source, filterName);
    }

    @Override
    public void onFilterSelected(View v, FilterChain filter, int position)
    {
        if(filterClickEnabled) {
            filterName = String.valueOf(position);

            AnalyticsTracker.sendEvent(getContext(), "ImageFilters", filterName, "");

            // location[0] is the left edge of the tapped thumbnail on screen. With width 100 and
            // left 30: 30 - 50 < 0, so the strip scrolls by -(30 + 100) = -130. With left 650 on a
            // 720px screen: 650 + 100 + 50 = 800 > 720, so it scrolls by 650 + 200 - 720 = 130.
            int[] location = new int[2];
            v.getLocationOnScreen(location);

            if ((location[0] - v.getWidth() / 2 < 0)) {
                thumbnails.smoothScrollBy(-(Math.abs(location[0]) + v.getWidth()), 0);
            } else if ((location[0] + v.getWidth() + v.getWidth() / 2 > screenWidth)) {
                thumbnails.smoothScrollBy(((location[0] + v.getWidth() + v.getWidth()) - screenWidth), 10);
            }

            // Rebinds every thumbnail in the strip.
            thumbnails.getAdapter().notifyDataSetChanged();

            // The labelled brightness processor is removed from the picked chain, and the work
            // continues on a copy, so any brightness step is added to the copy rather than to the
            // chain passed in.
            filter.removeProcessor("CUSTOM_BRIGHTNESS");

            FilterChain filterCopy = new FilterChain(filter);
            // When brightness is on, the copy gets a new level processor raised by one
            // brightnessStep, the same single step that toggleBrightness adds.
            if (brightnessApplied) {
                LevelProcessor processor = new LevelProcessor(0);
                processor.setLabel("CUSTOM_BRIGHTNESS");
                filterCopy.addProcessor(processor);
                processor.adjustLevel(brightnessStep);
            }

            // Filtering needs a loaded source; before one arrives, the tap only records the name
            // and scrolls.
            if (originalBitmap != null) {
                applyFilter(filterCopy, false);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false, so the back press is reported as not handled here.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_filter_fragment_layout, container, false);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Cached for all later lookups. The views are found through the activity by id, not
        // through the inflated fragment view.
        activity = getActivity();

        AnalyticsTracker.sendEvent(activity, "ImageFilters", "", "");

        if (DeviceUtils.isLollipopOrLater()) {
            Window window = activity.getWindow();

            // Lets the window draw the system bar backgrounds
            // before the status bar color is set
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            UiUtils.setStatusBarColor2(activity, R.color.color_absolute_black);
        }

        app = (ZomatoApp) activity.getApplication();

        // The display size in pixels sets every layout dimension in setupLayout and the thumbnail
        // size.
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;

        cropView = (CropView) activity.findViewById(R.id.cropView);
        previewView = (ImageView) activity.findViewById(R.id.imageview);

        thumbnails = (RecyclerView) activity.findViewById(R.id.thumbnails);
        progressBar = activity.findViewById(R.id.image_filter_progress_bar_container);

        // Each listener holds this fragment and passes the click to the matching method.
        activity.findViewById(R.id.recrop).setOnClickListener(new RecropListener(this));
        activity.findViewById(R.id.recrop2).setOnClickListener(new TappedCropListener(this));
        activity.findViewById(R.id.cropAction).setOnClickListener(new CropActionListener(this));
        activity.findViewById(R.id.cancel_crop).setOnClickListener(new CancelCropListener(this));
        activity.findViewById(R.id.brightnessAction).setOnClickListener(new BrightnessListener(this));
        activity.findViewById(R.id.rotateAction).setOnClickListener(new RotateListener(this));

        activity.findViewById(R.id.popup_header_right_container).setOnClickListener(new ProceedListener(this));

        activity.findViewById(R.id.popup_header_left_container).setOnClickListener(new CloseListener(this));

        // Reset for each new screen, because the static field outlives instances.
        filterChain = new FilterChain();

        // A layout error is logged to Crashlytics, and setup continues on to the image loads.
        try {
            setupLayout();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        long dateTaken = System.currentTimeMillis();
        Date date = new Date(dateTaken);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMdd_HHmmss_SSS", Locale.getDefault());
        // Gives names like "filters_20240131_142500_123.jpg", so photos edited one after another
        // each keep a file of their own.
        fileName = "filters_" + dateFormat.format(date);
        fileName += ".jpg";

        progressBar.setVisibility(View.GONE);

        // Starts the two initial loads, but only when imagePath is set.
        loadImageIfNeeded();
    }

    /**
     * Disables the tapped view and all controls, then saves through LoadFileTask using the static
     * filterChain, which is the chain applied last.
     */
    public void proceed(View v) {
        if(proceedEnabled) {
            JumboAnalytics.trackTap(activity, "applied_image_filter", "edit_photo_page", uploadSource, "" , "button_tap");

            v.setEnabled(false);
            setControlsEnabled(false);
            new LoadFileTask(this).execute(filterChain);
        }
    }
    
    public void rotateImage(View v) {
        // Both bitmaps are rotated by 90°, so originalBitmap matches what is shown, and the next
        // applyFilter starts from the rotated image.
        if (filteredBitmap != null) {
            if(rotateEnabled) {
                try {
                    Matrix transformMatrix = new Matrix();
                    transformMatrix.postRotate(90);

                    originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), transformMatrix, false);
                    filteredBitmap = Bitmap.createBitmap(filteredBitmap, 0, 0, filteredBitmap.getWidth(), filteredBitmap.getHeight(), transformMatrix, false);

                    // Wraps after 270: 0 → 90 → 180 → 270 → 0.
                    if (rotation == 270) {
                        rotation = 0;
                    } else {
                        rotation += 90;
                    }

                    previewView.setImageBitmap(filteredBitmap);
                } catch (Exception e) {
                    AppUtils.log(TAG, "Rotate here" + e.getMessage());
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    loadBitmap(901);
                }
            }
        }
    }

    public void toggleBrightness(View v) {
        // Needs the fragment to be attached, because getResources is called for the text colours.
        if(interactive && isAdded()) {
            brightnessApplied = !brightnessApplied;
            TextView textView = (TextView) v;

            String tag;

            LevelProcessor brightFilter;
            // Turning on adds +25 to the labelled processor, and turning off adds -25. Either
            // branch first creates and appends the processor if the chain has none. So an on/off
            // pair returns the level to where it started.
            if (brightnessApplied) {
                textView.setTextColor(getResources().getColor(R.color.color_white));
                brightFilter = null;

                // filterChain may be null here; a new chain is created so the processor has a
                // chain to join.
                if (filterChain != null) {
                    brightFilter = (LevelProcessor) filterChain.getProcessor("CUSTOM_BRIGHTNESS");
                } else {
                    filterChain = new FilterChain();
                }

                if (brightFilter == null) {
                    brightFilter = new LevelProcessor(0);
                    brightFilter.setLabel("CUSTOM_BRIGHTNESS");
                    filterChain.addProcessor(brightFilter);
                }

                tag = "applied_brightness";

                brightFilter.adjustLevel(+brightnessStep);
            } else {
                textView.setTextColor(getResources().getColor(ZTextView.greyColor));
                // This branch assumes filterChain is not null; the on branch above creates one
                // when needed.
                brightFilter = (LevelProcessor) filterChain.getProcessor("CUSTOM_BRIGHTNESS");

                if (brightFilter == null) {
                    brightFilter = new LevelProcessor(0);
                    brightFilter.setLabel("CUSTOM_BRIGHTNESS");
                    filterChain.addProcessor(brightFilter);
                }

                tag = "remove_brightness";

                brightFilter.adjustLevel(-brightnessStep);
            }

            JumboAnalytics.trackTap(activity, tag, "edit_photo_page", uploadSource, "", "button_tap");

            if (originalBitmap != null) {
                applyFilter(filterChain, false);
            }
        }
    }

    /**
     * Works only while cancelEnabled is set. Any exception from showCropper is caught and dropped.
     */
    public void onRecropClick(View v) {
        try {
            if(cancelEnabled) {
                showCropper();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Needs enabled controls and an image path. A valid crop loads the cropped region with code
     * 903 and disables all controls. Otherwise a too-small toast is shown and cancelCrop is
     * cleared, so the next attempt reads the crop view again. The analytics tap is sent in both
     * cases.
     */
    public void cropAction(View v) {
        if (cropActionEnabled && imagePath != null) {
            Uri uri = Uri.fromFile(new File(imagePath));
            if (isCropValid(uri)) {
                loadBitmap(903);
                setControlsEnabled(false);
            } else {
                if (activity != null) {
                    toast = Toast.makeText(activity, activity.getResources().getString(R.string.photo_aspect_ratio_too_small), Toast.LENGTH_SHORT);
                    toast.show();
                }
                cancelCrop = false;
            }
            JumboAnalytics.trackTap(activity, "applied_crop", "edit_photo_page", uploadSource, "", "button_tap");
        }
    }

    /**
     * Cuts the centred square whose side is the shorter edge, then scales it to a fifth of the
     * screen width. For example, 400x300 gives side 300, x = 50 and y = 0; on a 720px screen the
     * result is 144x144.
     */
    Bitmap createThumbnail(Bitmap bitmap) {
        int width, height;

        if(bitmap.getWidth() >= bitmap.getHeight()) {
            width = bitmap.getHeight();
            height = bitmap.getHeight();
        } else {
            width = bitmap.getWidth();
            height = bitmap.getWidth();
        }

        int x =  (bitmap.getWidth() - width) / 2;
        if (x < 0) {
            x = 0;
        }

        int y =  (bitmap.getHeight() - height) / 2;
        if (y < 0) {
            y = 0;
        }

        try {
            bitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
            bitmap = Bitmap.createScaledBitmap(bitmap, (screenWidth/5), (screenWidth/5), true);
        } catch (OutOfMemoryError e) {
            notifyCallback(false);
            Crashlytics.logException(e);
        }

        return bitmap;
    }

    /**
     * Returns true whenever originalBitmap exists. If the copy fails, filteredBitmap keeps its
     * previous value and the task still starts.
     */
    final boolean applyFilter(FilterChain filter, boolean justPutBitmap) {
        boolean success = false;

        if (originalBitmap != null) {
            success = true;

            try {
                // A mutable copy is used, so filtering never changes originalBitmap.
                filteredBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
            } catch (Error e) {
                Crashlytics.log("ImageFilters OOM");
            }

            new ApplyFilterTask(this, justPutBitmap).execute(filter);
            // Recorded right after the task is started, so proceed later saves with this chain.
            filterChain = filter;
        }

        return success;
    }

    /**
     * Divides the crop's short side by its long side, multiplies by (AppUtils.maxImageDimension -
     * 500), and compares the result with AppUtils.minAspectRatio. A 300x600 crop gives 0.5 × (max
     * - 500). When computeCropRect returns null, 0f/0f is NaN, the comparison is false, and the
     * crop is rejected.
     */
    private boolean isCropValid(Uri uri)
    {
        Rect cropRect = computeCropRect(uri);

        // check the aspect ratio
        int imageDimension = cropRect != null? Math.min(cropRect.width(), cropRect.height()) : 0;
        return (float) imageDimension / (float) (cropRect != null ? Math.max(cropRect.width(), cropRect.height()) : 0) * ((float) AppUtils.maxImageDimension - (float)500) > ( AppUtils.minAspectRatio);
    }

    /**
     * With no filtered bitmap, it shows a failure toast and calls onResume directly. Otherwise the
     * preview is given the bitmap but hidden, and SaveBitmapTask runs on the thread pool.
     */
    final void startFilterTask() {
        if (filteredBitmap == null) {
            Toast.makeText(app, getString(R.string.failed_to_apply_filter), Toast.LENGTH_SHORT).show();
            onResume();
        } else {
            previewView.setImageBitmap(filteredBitmap);
            previewView.setVisibility(View.INVISIBLE);

            try {
                SaveBitmapTask saveBitmapTask = new SaveBitmapTask(this);
                saveBitmapTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                // On out-of-memory, the app image cache is cleared and the save is retried through
                // BitmapSnapshotRunnable on a new thread, which reads the preview's bitmap.
                try {
                    app.imageCache.clear();
                    new Thread(new BitmapSnapshotRunnable(this)).start();
                } catch (OutOfMemoryError e2) {
                    Crashlytics.logException(e2);
                } catch (Exception e2) {
                    Crashlytics.logException(e2);
                }
            }
        }
    }

    /**
     * The same ratio test as isCropValid, applied to a bitmap's own width and height instead of a
     * crop rectangle.
     */
    boolean isAspectRatioOk(Bitmap bmp)
    {
        // check the aspect ratio
        int imageDimension = Math.min(bmp.getWidth(), bmp.getHeight());
        return (float) imageDimension / (float) Math.max(bmp.getWidth(), bmp.getHeight()) * ((float) AppUtils.maxImageDimension - 500.0f) > AppUtils.minAspectRatio;
    }

    /**
     * Starts a load with code 900, then switches to the crop view and overlays at once, without
     * waiting for the load to finish.
     */
    final void showCropper() {
        loadBitmap(900);

        previewView.setVisibility(View.GONE);
        previewView.setImageBitmap(null);

        // This is the same view as previewView, found again by id.
        activity.findViewById(R.id.imageview).setVisibility(View.GONE);
        cropView.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.tray_filters_overlay).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.tray_actions_overlay).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.header_overlay).setVisibility(View.VISIBLE);
    }

    private void showLoadError() {
        String message = getString(R.string.cannot_load_image);
        // No toast is shown when the activity is not yet known.
        if(activity != null) {
            toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * A null or zero-sized bitmap ends the screen with an error toast and a false result.
     * Otherwise rotation resets to 0, the crop view is shown, and the filter button slides up
     * 100px while fading in.
     */
    void showFilterButton(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            AppUtils.log(TAG, "could not load image for cropping");
            showLoadError();
            notifyCallback(false);
            return;
        }

        rotation = 0;

        AppUtils.log(TAG, "ShowCropView called");
        cropView.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.image_filter_button).setVisibility(View.VISIBLE);

        activity.findViewById(R.id.image_filter_button).setTranslationY(100f);
        activity.findViewById(R.id.image_filter_button).setAlpha(0f);
        activity.findViewById(R.id.image_filter_button).animate().translationY(0f).alpha(1f);
    }

    /**
     * Rotates the image bounds by the file's orientation around their centre, maps the selection
     * into them, rotates the crop back by the opposite angle, and floors it to whole pixels. For
     * example, a 4000x3000 image at 90° has bounds of 500,-500 to 3500,3500, so 3000 wide and 4000
     * tall.
     */
    private Rect computeCropRect(Uri imageUri) {
        RectF imageBounds = new RectF(0, 0, imageWidth, imageHeight);
        // This local hides the rotation field. It is read from the file path and is unrelated to
        // the user's rotations.
        int rotation = AppUtils.getImageRotation(imageUri.getPath());
        float halfWidth = imageBounds.width() / 2f;
        float halfHeight = imageBounds.height() / 2f;
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.setRotate(rotation, halfWidth, halfHeight);
        rotateMatrix.mapRect(imageBounds);

        RectF crop = getCropRegion(imageBounds);
        if (crop == null) {
            AppUtils.log(TAG, "Crop is null");
            return null;
        }

        rotateMatrix = new Matrix();
        rotateMatrix.setRotate(-rotation, halfWidth, halfHeight);
        rotateMatrix.mapRect(crop);

        Rect rect = new Rect();
        rect.set((int) Math.floor(crop.left), (int) Math.floor(crop.top), (int) Math.floor(crop.right), (int) Math.floor(crop.bottom));

        return rect;
    }

    /**
     * A set cancelCrop means savedCrop is used instead of the live selection. A null crop or null
     * photo rect gives null. CropMath.scaleCropBounds maps the crop from the photo's space into
     * imageBounds.
     */
    private RectF getCropRegion(RectF imageBounds) {
        AppUtils.log(TAG, "mIsCancelCrop:" + cancelCrop);
        RectF crop = cancelCrop ? savedCrop : cropView.getCrop();
        RectF photo = cropView.getPhoto();
        if (crop == null || photo == null) {
            AppUtils.log(TAG, "could not get crop");
            return null;
        }

        return CropMath.scaleCropBounds(crop, photo, imageBounds);
    }

    /**
     * The code is passed to LoadImageTask unchanged. No load starts when imagePath is null. Loads
     * run on the thread pool, so several can run at the same time.
     */
    void loadBitmap(int message) {

        if (imagePath != null) {
            Uri uri = Uri.fromFile(new File(imagePath));

            LoadImageTask loadImageTask = new LoadImageTask(this, message);
            loadImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uri);
        }
    }


    /**
     * Decodes only the crop rectangle of the file, downsampled by a power of two. findSmallest
     * chooses whether the short or long side is tested against maxDimension. Returns null when the
     * crop rect, the stream, the decoder or the decode itself fails.
     */
    Bitmap decodeRegion(Uri uri, final int maxDimension, boolean findSmallest) {
        Bitmap bitmapToReturn = null;

        Rect rect = computeCropRect(uri);
        if(rect !=  null) {
            InputStream inputStream = null;
            try {
                inputStream = activity.getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {
                AppUtils.log(TAG, "File not found "+uri);
                Crashlytics.logException(e);
            }
            BitmapRegionDecoder bitmapRegionDecoder = null;
            try {
                bitmapRegionDecoder = BitmapRegionDecoder.newInstance(inputStream, false);
            } catch (IOException e) {
                AppUtils.log(TAG, "IOException occured");
                Crashlytics.logException(e);
            }

            // These locals hide the fields of the same name and hold the crop's size, not the
            // whole image's size.
            int imageWidth = rect.width();
            int imageHeight = rect.height();

            if (imageWidth > 0 && imageHeight > 0) {
                int dimension;

                if(findSmallest)
                    dimension = Math.min(imageWidth, imageHeight);
                else
                    dimension  = Math.max(imageWidth, imageHeight);

                // Halves until the side fits. For example, 3000 with max 500 goes 3000 → 1500 →
                // 750 → 375, giving sampleSize 8.
                int sampleSize = 1;
                while (dimension > maxDimension) {
                    dimension >>>= 1;
                    sampleSize <<= 1;
                }

                // Skips decoding when sampling would shrink the shorter side to zero pixels.
                if (sampleSize > 0 && (Math.min(imageWidth, imageHeight)/sampleSize) > 0) {
                    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                    decodeOptions.inSampleSize = sampleSize;
                    decodeOptions.inDither = true;
                    Bitmap roughBitmap = null;
                    // A failure to open the stream or the decoder leaves the decoder null, so
                    // roughBitmap stays null.
                    if (bitmapRegionDecoder != null) {
                        try {
                            roughBitmap = bitmapRegionDecoder.decodeRegion(rect, decodeOptions);
                        } catch (OutOfMemoryError e) {
                            Crashlytics.logException(e);
                        } catch (IllegalArgumentException e) {
                            Crashlytics.logException(e);
                        }

                    }
                    bitmapToReturn = roughBitmap;
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmapToReturn;
    }

    private void loadImageIfNeeded() {
        if(imagePath != null && imagePath.trim().length()>0)
            startInitialLoads();
    }

    /**
     * Both loads are queued on the thread pool together, so they can run at the same time.
     */
    private void startInitialLoads() {
        loadBitmap(902);
        loadBitmap(901);
    }

    /**
     * Also copies the value into the adapter's enabled field when an adapter is set.
     */
    void setControlsEnabled(boolean enabled) {
        interactive = enabled;
        rotateEnabled = enabled;
        cancelEnabled = enabled;
        filterClickEnabled = enabled;
        cropActionEnabled = enabled;
        proceedEnabled = enabled;
        if(thumbnails!=null && thumbnails.getAdapter()!=null)
            ((FilterAdapter)thumbnails.getAdapter()).enabled = enabled;
    }

    /**
     * Sizes the header, trays and image containers from screenWidth. It must run after
     * onActivityCreated has filled in the screen size and looked up the views.
     */
    private void setupLayout() {
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        thumbnails.setLayoutManager(layoutManager);
        thumbnails.setHasFixedSize(true);

        activity.findViewById(R.id.header).setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) getResources().getDimension(R.dimen.height48)));

        // Measured with unspecified specs, so getMeasuredWidth gives the width the view wants. The
        // middle container gets the screen minus twice that: 720 - 2×96 = 528.
        activity.findViewById(R.id.popup_header_left_container).measure(0, 0);
        activity.findViewById(R.id.popup_header_filters_ldpi_container).getLayoutParams().width = screenWidth - 2 * activity.findViewById(R.id.popup_header_left_container).getMeasuredWidth();

        LinearLayout trayLayout = (LinearLayout) activity.findViewById(R.id.tray);
        FrameLayout actionsLayout = (FrameLayout) activity.findViewById(R.id.tray_actions);
        FrameLayout filtersLayout = (FrameLayout) activity.findViewById(R.id.tray_filters);

        // The actions tray is three-twentieths of the screen width: 720 × 3 / 20 = 108.
        LinearLayout.LayoutParams actionsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 3 / 20);
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        FrameLayout imageFilterSingleImageContainer = (FrameLayout) activity.findViewById(R.id.image_filter_image_container);

        if((screenHeight / screenWidth) > 1.77) {
            // tall screen: actions get their own tray
            activity.findViewById(R.id.popup_header_text).setPadding(screenWidth/40,0, 0, 0);

            actionsLayout.setLayoutParams(actionsLayoutParams);

            activity.findViewById(R.id.tray_actions_linear_layout).getLayoutParams().width = screenWidth - 2 * padding;

            imageFilterSingleImageContainer.getLayoutParams().height = screenWidth;
            imageFilterSingleImageContainer.getLayoutParams().width = screenWidth;

            cropView.getLayoutParams().height = screenWidth;
            cropView.getLayoutParams().width = screenWidth;
        } else {
            // shorter screen: actions tray is hidden, header containers are shown
            activity.findViewById(R.id.popup_header_text_container).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.popup_header_filters_ldpi_container).setVisibility(View.VISIBLE);
            actionsLayout.setVisibility(View.GONE);

            imageFilterSingleImageContainer.getLayoutParams().height = screenWidth;

            cropView.getLayoutParams().height = screenWidth;
            cropView.getLayoutParams().width = screenWidth;

            previewView.getLayoutParams().width = screenWidth;
            previewView.getLayoutParams().height = screenWidth;
        }

        trayLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        filtersLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.MATCH_PARENT));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth/5, screenWidth/5);
        layoutParams.setMargins(padding, 0, padding, 0);

        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeParams.setMargins(0, 0, padding, 0);
    }
}
