/*
 * Square-photo camera screen. onActivityCreated sizes the trays and controls from the screen width
 * and wires the flash and gallery buttons; onResume starts CameraSetupTask and onPause releases
 * the camera. Touches handled by onTouch start a focus through FocusIndicatorCallback, and a
 * capture sends takePicture into PhotoTakenCallback, which calls savePhoto to crop the JPEG
 * square, write it under Pictures/FoodieCam and register it with MediaStore. Gallery picks return
 * through onActivityResult. Both paths report to the PhotoSelectionCallback given to setCallback,
 * and helper classes in this package read and write the fragment's package-private fields
 * directly.
 */
package com.application.zomato.upload.photos;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.utils.CameraSurfaceView;
import com.crashlytics.android.Crashlytics;
import com.zomato.core.resources.ResourceUtils;
import com.zomato.core.model.DeviceUtils;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.zmultipleimagelibrary.activities.ZMultipleImagePhotoAlbumSelectActivity;
import com.zomato.zmultipleimagelibrary.models.Photo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Captures pass the pictureCallback field to takePicture; the fragment's own onPictureTaken only
 * reapplies cameraParameters.
 */
public class PhotoCaptureFragment extends ZBaseFragment implements Camera.PictureCallback, View.OnClickListener, OnTouchListener {
    public static final String TAG = PhotoCaptureFragment.class.getSimpleName();
    private Bundle arguments;
    /**
     * Top of the window's visible display frame, written later by WindowTopUpdater and 0 until
     * then.
     */
    int statusBarTop;
    int screenWidth;
    int screenHeight;
    /**
     * Null whenever released; releaseCamera clears it and toggleFlash reopens one through AppUtils
     * if it is null.
     */
    Camera camera;
    /**
     * Cached camera parameters; capturePhoto and onTouch read focus-area support from it, and
     * toggleFlash replaces it with a fresh copy from the camera.
     */
    Parameters cameraParameters;
    SharedPreferences prefs;
    /**
     * Host activity, cast in onActivityCreated; views are looked up through it rather than through
     * the fragment's own view.
     */
    AppCompatActivity activity;
    CameraSurfaceView surfaceView;
    PhotoSelectionCallback callback;
    private ZomatoApp app;
    View captureButton;
    private String photoUploadSource;
    /**
     * imagePath, imageFileName, imageTitle and captureTimeMillis are rewritten by every
     * createImageFile call and read afterward by savePhoto and PhotoTakenCallback.
     */
    String imagePath;
    private String imageFileName, imageTitle;
    private long captureTimeMillis;
    Context appContext;
    Size previewSize;
    /**
     * One-shot skip flag: onActivityResult clears it after a gallery pick so the following
     * onResume does not reopen the camera, and that onResume sets it back to true.
     */
    boolean resumeCameraOnResume = true;
    int previewOffset, previewMargin, previewGap;
    String flashIconText = "";

    /**
     * Photo limit sent to the picker when the arguments carry no EXTRA_GALLERYPICTURELIMIT.
     */
    private int galleryLimit = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.addphoto_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Throws ClassCastException unless the host is an AppCompatActivity.
        activity = (AppCompatActivity) getActivity();

        // On Lollipop and later the system bars draw their own background, set to black here.
        if (DeviceUtils.isLollipopOrLater()) {
            Window mWindow = activity.getWindow();
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mWindow.setStatusBarColor(getResources().getColor(R.color.color_absolute_black));
            UiUtils.setStatusBarColor2(activity, R.color.color_absolute_black);
        }

        prefs = AppPreferences.getPrefs();
        app = (ZomatoApp) (activity).getApplication();
        appContext = activity.getApplicationContext();
        // Empties the app-wide image caches when the native heap already holds over 60% of the
        // VM's maximum memory, e.g. 80 MB against a 128 MB limit gives 0.625 and clears them.
        if ((double) Debug.getNativeHeapAllocatedSize() / (double) Runtime.getRuntime().maxMemory() > 0.6) {
            if (app != null) {
                if (app.imageCache != null) {
                    app.imageCache.clear();
                }
                if (app.bitmapCache != null) {
                    app.bitmapCache.clear();
                }
                if (app.markerIconCache != null) {
                    app.markerIconCache.clear();
                }
            }
        }

        arguments = getArguments();
        if (arguments != null) {
            // Source tag passed to each analytics tap; stays null when absent.
            if (arguments.containsKey("photo_upload_source")) {
                photoUploadSource = arguments.getString("photo_upload_source");
            }
        }

        screenWidth = UiUtils.getScreenWidth(getContext());
        screenHeight = UiUtils.getScreenHeight(getContext());

        // 20 dp in pixels, e.g. 60 px at density 3, subtracted from the outer tray height below.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

        AppUtils.screenWidth = screenWidth;
        AppUtils.screenHeight = screenHeight;

        // The header and the other ids below belong to the activity's layout; a missing id makes
        // findViewById return null and the following call throw.
        View header = activity.findViewById(R.id.header);
        header.setBackgroundColor(ResourceUtils.getColor(R.color.color_absolute_black));
        //set height for header bars
        header.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.height48)));

        LinearLayout.LayoutParams mParams;

        //set top and right layout proportions
        mParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        activity.findViewById(R.id.camera_tray_top).setLayoutParams(mParams);
        // Outer tray is 23/20 of the width minus the padding: on a 1080 px screen with 60 px
        // padding, 1242 - 60 = 1182 px, while the camera tray is a 1080 px square.
        mParams = new LinearLayout.LayoutParams(screenWidth, screenWidth * 23 / 20 - padding);
        activity.findViewById(R.id.tray_top).setLayoutParams(mParams);

        //set height for capture button
        activity.findViewById(R.id.circle_capture).getLayoutParams().height = screenWidth / 3 - screenWidth / 40;
        //set width for capture button
        activity.findViewById(R.id.circle_capture).getLayoutParams().width = screenWidth / 3 - screenWidth / 40;
        //width for capture icon
        activity.findViewById(R.id.icon_capture).getLayoutParams().width = screenWidth / 3 - screenWidth / 40;

        //top margins are set proportionally to the screen width
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) activity.findViewById(R.id.flash_container).getLayoutParams();
        // A tenth of the width, 108 px at 1080; the capture circle above is width/3 - width/40,
        // 360 - 27 = 333 px.
        lp1.topMargin = screenWidth / 10;
        lp1 = (LinearLayout.LayoutParams) activity.findViewById(R.id.gallery_container).getLayoutParams();
        lp1.topMargin = screenWidth / 10;

        //get the top of the visible display frame
        final Rect windowRect = new Rect();

        final LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);

        // Deferred through View.post rather than read inline; windowRect serves as the output
        // buffer.
        ll.post(new WindowTopUpdater(this, windowRect));

        //set padding in headers
        activity.findViewById(R.id.header_button_left).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        ((TextView) activity.findViewById(R.id.header_button_left)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (getResources().getDimension(R.dimen.size16)));
        // Right header button is 3/20 of the width, 162 px at 1080, while the left one gets
        // width/20, 54 px, of side padding.
        activity.findViewById(R.id.header_button_right).getLayoutParams().width = screenWidth * 3 / 20;

        //set title text
        ((TextView) activity.findViewById(R.id.header_text)).setText(getResources().getText(R.string.upload_a_photo));
        activity.findViewById(R.id.header_text).setVisibility(View.VISIBLE);

        // Like the earlier check, this skips the lookup when no arguments were passed.
        if (arguments != null && arguments.containsKey("EXTRA_HIDEGALLERY") && arguments.getBoolean("EXTRA_HIDEGALLERY")) {
            activity.findViewById(R.id.gallery_container_showgallery).setVisibility(View.GONE);
        }

        // Both listeners only forward to this fragment; the gallery listener is attached even when
        // its container was hidden above.
        activity.findViewById(R.id.gallery_container_showgallery).setOnClickListener(new GalleryClickListener(this));
        activity.findViewById(R.id.flash_container_flashmode).setOnClickListener(new FlashClickListener(this));

        // Profile sync runs on a plain thread not tied to the fragment's lifecycle and touches
        // only shared preferences.
        Thread userPrefsSyncTask = new Thread(new UserPrefsSyncTask(this));
        userPrefsSyncTask.start();
    }

    /**
     * Launches the multi-image album picker with request code 4000, forwarding any earlier
     * selection and the photo limit from the arguments.
     */
    public void openGallery(View v) {
        AnalyticsTracker.sendEvent(getActivity(), "PhotoUploadFlow", "AddPhotoFragmentShowGallery", "enter");

        Intent galleryActivity = new Intent(activity, ZMultipleImagePhotoAlbumSelectActivity.class);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.getParcelableArrayList("EXTRA_SELECTEDIMAGES") != null) {
                galleryActivity.putExtra("selected_photos", arguments.getParcelableArrayList("EXTRA_SELECTEDIMAGES"));
            }
            // Limit falls back to galleryLimit, 10, when the key is absent; with no arguments at
            // all neither selected_photos nor photo_limit is sent.
            galleryActivity.putExtra("photo_limit", arguments.getInt("EXTRA_GALLERYPICTURELIMIT", galleryLimit));
        }

        startActivityForResult(galleryActivity, 4000);
        JumboAnalytics.trackTap(appContext, "opened_gallery", "camera_page", photoUploadSource, "", "button_tap");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the camera running.
        if (requestCode == 4000 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Photo> selectedPhotos = data.getParcelableArrayListExtra("photos");
            // Cleared before releasing so the onResume that follows the picker's return skips
            // reopening the camera; the callback then gets the picks with success true.
            resumeCameraOnResume = false;
            releaseCamera();
            if (callback != null) {
                callback.onPhotosSelected(true, selectedPhotos);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts CameraSetupTask on the thread-pool executor rather than the default serial one,
        // except right after a gallery pick, when it skips once and re-arms the flag.
        if (resumeCameraOnResume) {
            CameraSetupTask cameraSetupTask = new CameraSetupTask(this);
            cameraSetupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            resumeCameraOnResume = true;
        }

        if (activity.findViewById(R.id.flash_icon) != null) {
            flashIconText = ((TextView) activity.findViewById(R.id.flash_icon)).getText().toString();
        }
    }

    @Override
    public void onClick(View v) {
        capturePhoto();
    }

    /**
     * Disables the capture button, then fires the shutter; with no camera nothing else happens and
     * the button stays disabled.
     */
    private void capturePhoto() {
        captureButton.setEnabled(false);
        if (camera != null) {
            // When parameters report no focus areas, the camera autofocuses first and
            // CaptureAfterFocusCallback takes the picture; otherwise, including when parameters
            // are null, the shutter fires at once, as focus-area devices focus through onTouch.
            if (cameraParameters != null && cameraParameters.getMaxNumFocusAreas() <= 0) {
                camera.autoFocus(new CaptureAfterFocusCallback(this));
            } else {
                try {
                    camera.takePicture(null, null, pictureCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            JumboAnalytics.trackTap(appContext, "clicked_photo", "camera_page", photoUploadSource, "", "button_tap");
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Reapplies the stored parameters to the camera that produced the picture; the image bytes
        // are not used here.
        camera.setParameters(cameraParameters);
    }

    /**
     * Created with the fragment, so it exists before any capture; CaptureAfterFocusCallback reads
     * this same field.
     */
    public Camera.PictureCallback pictureCallback = new PhotoTakenCallback(this);

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released on every pause, so onResume has to reopen it; the focus overlay
        // is hidden too.
        releaseCamera();

        activity.findViewById(R.id.camera_overlay_rectangle).setVisibility(View.GONE);
    }

    /**
     * Does nothing when camera is already null, so repeated calls are harmless; the surface view
     * is released and dropped only alongside a camera.
     */
    final void releaseCamera() {
        if (camera != null) {
            camera.release();
            if (surfaceView != null) {
                surfaceView.release();
                surfaceView = null;
            }
            camera = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press starts focusing; every event returns false so it is not consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float rawX = event.getX();
            float rawY = event.getY();

            if (cameraParameters != null) {
                if (cameraParameters.getMaxNumFocusAreas() > 0) {
                    ImageView focusRect = (ImageView) activity.findViewById(R.id.camera_overlay_rectangle);
                    if (camera != null && focusRect != null) {
                        // Places the overlay's corner 100 px up and left of the touch: a touch at
                        // (500, 800) puts it at (400, 700).
                        focusRect.setX(rawX - 100);
                        focusRect.setY(rawY - 100);
                        focusRect.setImageDrawable(getResources().getDrawable(R.drawable.camera_overlay));
                        focusRect.setVisibility(View.VISIBLE);
                        focusRect.bringToFront();

                        //on older versions, invalidate the surface view so the focus rectangle gets drawn
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            if (surfaceView != null) {
                                surfaceView.invalidate();
                            }
                        }

                        try {
                            // FocusIndicatorCallback later tints this same view green or red; a
                            // throwable from autoFocus is logged to Crashlytics rather than
                            // escaping the touch handler.
                            camera.autoFocus(new FocusIndicatorCallback(this, focusRect));
                        } catch (Throwable ex) {
                            Crashlytics.logException(ex);
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void setCallback(PhotoSelectionCallback callback) {
        this.callback = callback;
    }

    public void goBack(View v) {
        onBackPressed();
    }

    public void toggleFlash(View v) {
        // A released camera is reopened through AppUtils, but cameraParameters keeps its old value
        // until the check below passes.
        if (camera == null) {
            camera = AppUtils.getCameraInstance();
        }
        try {
            // The mode check uses the cached parameters; fresh ones are read only after the
            // preview stops. Any exception in this block is printed and swallowed.
            if (cameraParameters.getFlashMode() != null && supportsFlash()) {
                camera.stopPreview();
                cameraParameters = camera.getParameters();
                // Cycles off, on, auto and back to off, updating the flash icon glyph each step;
                // any other mode, such as torch, is reapplied unchanged.
                if (cameraParameters.getFlashMode().equals(Parameters.FLASH_MODE_OFF)) {
                    cameraParameters.setFlashMode(Parameters.FLASH_MODE_ON);
                    ((TextView) activity.findViewById(R.id.flash_icon)).setText("{");
                } else if (cameraParameters.getFlashMode().equals(Parameters.FLASH_MODE_ON)) {
                    cameraParameters.setFlashMode(Parameters.FLASH_MODE_AUTO);
                    ((TextView) activity.findViewById(R.id.flash_icon)).setText("4");
                } else if (cameraParameters.getFlashMode().equals(Parameters.FLASH_MODE_AUTO)) {
                    cameraParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                    ((TextView) activity.findViewById(R.id.flash_icon)).setText("8");
                }
                try {
                    camera.setParameters(cameraParameters);
                } finally {
                    // Restarts the preview even when setParameters throws, since it was stopped
                    // above.
                    camera.startPreview();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean supportsFlash() {
        List<String> supportedModes = cameraParameters.getSupportedFlashModes();
        // False for a null or empty list or one holding only off: [off] gives false, [off, on]
        // gives true.
        if (supportedModes == null || supportedModes.isEmpty() || (supportedModes.size() == 1 && supportedModes.get(0).equals(Parameters.FLASH_MODE_OFF))) {
            return false;
        }
        return true;
    }

    /**
     * Builds the path for the next photo under Pictures/FoodieCam, creating the folder if needed,
     * and returns null only if that fails. It creates no file itself but rewrites the name, title,
     * path and capture-time fields.
     */
    final File createImageFile() {
        File file;
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FoodieCam");
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                return null;
            }
        }

        // Create an image file name
        captureTimeMillis = System.currentTimeMillis();
        Date date = new Date(captureTimeMillis);
        // Names have one-second resolution in the default time zone, so two captures in the same
        // second share a path and the later one overwrites the earlier.
        imageTitle = "Camera_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);
        imageFileName = imageTitle + ".jpg";
        imagePath = storageDir.getPath() + File.separator + imageFileName;
        file = new File(imagePath);
        return file;

    }

    /**
     * Decodes the camera JPEG, crops it square, re-encodes it at quality 80 into a new file, then
     * records it in MediaStore and broadcasts NEW_PICTURE. Returns false on any failure; an
     * out-of-memory decode is retried once at half resolution.
     */
    boolean savePhoto(byte[] data) {
        // Rotation read back from the new file, later stored as the MediaStore orientation.
        int[] imageOrientationFiles = new int[1];

        try {
            try {
                // Opening the stream creates or truncates the file at imagePath before decoding
                // starts.
                OutputStream out = new FileOutputStream(createImageFile());
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inSampleSize = 1;
                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, bmOptions);

                imageOrientationFiles[0] = AppUtils.getImageRotation(imagePath);

                // Landscape takes a height-sized square starting 3/20 of the height from the left,
                // e.g. 4000x3000 starts at x 450, then rotates it; portrait keeps the full width
                // and starts 3/20 of the width down, e.g. 3000x4000 at y 450.
                if (bm.getWidth() > bm.getHeight()) {
                    Bitmap croppedBitmap = Bitmap.createBitmap(bm, bm.getHeight() * 3 / 20, 0, bm.getHeight(), bm.getHeight());
                    Matrix matrix = new Matrix();
                    // Angle comes from CameraSurfaceView for the current display; the trailing
                    // true in the next call enables filtering.
                    matrix.preRotate(CameraSurfaceView.getDisplayRotation(activity, 0));
                    croppedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0,
                            croppedBitmap.getHeight(), croppedBitmap.getHeight(), matrix, true);

                    bm = croppedBitmap;
                } else {
                    //crops a square image
                    bm = Bitmap.createBitmap(bm, 0, bm.getWidth() * 3 / 20, bm.getWidth(), bm.getWidth());
                }

                // A zero-sized crop returns false before any bytes are written.
                if (bm == null || bm.getHeight() == 0 || bm.getWidth() == 0) {
                    return false;
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                data = byteArrayOutputStream.toByteArray();
                out.write(data);
                out.close();
            } catch (FileNotFoundException ex) {
                AppUtils.log("ex", ex.getMessage());
                return false;
            } catch (IOException ex) {
                AppUtils.log("ex", ex.getMessage());
                return false;
            } catch (OutOfMemoryError ex) {
                //if OOM comes while allocating bitmaps,
                //try once more with a smaller image size
                try {
                    // The retry asks createImageFile for a fresh name and decodes at half size:
                    // inSampleSize 2 turns 4000x3000 into 2000x1500.
                    OutputStream out = new FileOutputStream(createImageFile());
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    bmOptions.inSampleSize = 2;
                    Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, bmOptions);

                    imageOrientationFiles[0] = AppUtils.getImageRotation(imagePath);

                    if (bm.getWidth() > bm.getHeight()) {
                        Bitmap croppedBitmap = Bitmap.createBitmap(bm, bm.getHeight() * 3 / 20, 0, bm.getHeight(), bm.getHeight());
                        Matrix matrix = new Matrix();
                        matrix.preRotate(CameraSurfaceView.getDisplayRotation(activity, 0));
                        croppedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0,
                                croppedBitmap.getHeight(), croppedBitmap.getHeight(), matrix, true);

                        bm = croppedBitmap;
                    } else {
                        bm = Bitmap.createBitmap(bm, 0, bm.getWidth() * 3 / 20, bm.getWidth(), bm.getWidth());
                    }

                    if (bm == null || bm.getHeight() == 0 || bm.getWidth() == 0) {
                        return false;
                    }
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                    out.write(byteArrayOutputStream.toByteArray());
                    imageOrientationFiles[0] = AppUtils.getImageRotation(imagePath);
                    out.close();
                } catch (OutOfMemoryError retryEx) {
                    return false;
                }
            }
        } catch (Exception ex) {
            // Other exceptions, including ones thrown during the retry, end here.
            AppUtils.log("ex", ex.getMessage());
            return false;
        }

        // Read from disk; File.length gives 0 for an absent file, and a folder that had to be
        // recreated holds no file, so fileSize stays 0 then.
        long fileSize = 0;
        try {

            File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FoodieCam");
            if (!storageDir.exists()) {
                if (storageDir.mkdirs()) {
                    fileSize = new File(storageDir, imageFileName).length();
                }
            } else {
                fileSize = new File(storageDir, imageFileName).length();
            }

            // Save the name and description of the image in a ContentValues map.
            ContentValues values = new ContentValues(7);

            values.put(MediaStore.Images.Media.TITLE, imageTitle);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName);
            values.put(MediaStore.Images.Media.DATE_TAKEN, captureTimeMillis);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.ORIENTATION, imageOrientationFiles[0]);
            values.put(MediaStore.Images.Media.DATA, imagePath);
            values.put(MediaStore.Images.Media.SIZE, fileSize);

            // Broadcast the Intent.
            Intent intent = new Intent("com.android.camera.NEW_PICTURE");
            // Inserts the row into external images and broadcasts the legacy NEW_PICTURE action
            // with its URI; an exception here returns false although the file is already written.
            Uri uri = activity.getContentResolver().insert(externalContentUri, values);
            intent.setData(uri);
            activity.sendBroadcast(intent);
        } catch (Exception ex) {
            AppUtils.log("ex", ex.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Insert target for savePhoto, fixed when the class loads.
     */
    private static final Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
}
