/*
 * Opens the device camera on a background thread, then on the main thread configures and starts
 * the preview inside PhotoCaptureFragment, writing the camera, its parameters, the sizes and the
 * views back into the fragment's fields. doInBackground calls loadCamera, and its Boolean result
 * reaches setupCamera through onPostExecute. setupCamera picks a picture size and derives a
 * preview size from its aspect ratio. It then applies the flash mode, sizes the preview frame to
 * the screen width and enables the capture button. The failure paths show an alert with a retry
 * button and a cancel listener. CameraRetryListener and CameraErrorRetryListener start a new task
 * rather than reusing this one.
 */
package com.application.zomato.upload.photos;

import android.app.AlertDialog;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.utils.CameraSurfaceView;

import java.util.List;

class CameraSetupTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * The task reads the fragment's activity, screen size and flash text, and fills in its camera,
     * parameters, sizes and views. The listeners also receive it so that a retry can build a new
     * task for the same fragment.
     */
    final PhotoCaptureFragment fragment;

    CameraSetupTask(final PhotoCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        return loadCamera(params);
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        setupCamera(result);
    }

    /**
     * This runs off the main thread. Any exception from opening the camera is printed and
     * swallowed, so the result reflects only whether fragment.camera is non-null afterwards.
     */
    protected Boolean loadCamera(final Void... params) {
        try {
            fragment.camera = AppUtils.getCameraInstance();
        } catch (final Exception io) {
            io.printStackTrace();
        }

        return fragment.camera != null ? Boolean.valueOf(true)
                : Boolean.valueOf(false);
    }

    /**
     * This runs on the main thread with the result from loadCamera.
     */
    protected void setupCamera(final Boolean result) {
        Fragment fragmentContent = null;
        // The content slot must still hold a PhotoCaptureFragment, so setup goes ahead only while
        // that screen is the one being shown.
        if (fragment.activity != null) {
            fragmentContent = fragment.activity
                    .getSupportFragmentManager().findFragmentById(
                            R.id.content_view_id);
        }
        if (!result || !fragment.isAdded() || fragmentContent == null
                || !(fragmentContent instanceof PhotoCaptureFragment)) {
            // The alert needs the fragment's resources and activity, so it is built only while the
            // fragment is attached. Otherwise the failure produces no visible response.
            if (fragment.isAdded()) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        fragment.activity);
                builder.setTitle(
                        fragment.getResources().getString(R.string.alert))
                        .setMessage(
                                fragment.getResources().getString(
                                        R.string.camera_not_available))
                        .setCancelable(true)
                        .setPositiveButton(
                                fragment.getResources().getString(
                                        R.string.retry),
                                new UploadRetryListener(this))
                        .setOnCancelListener(
                                new CameraAttachCancelListener(this));
                // The dialog is created and shown here.
                builder.show();
            }
        } else {
            // Any exception thrown while configuring the camera or looking up views goes to the
            // catch below, which shows the error alert.
            try {
                if (fragment.camera != null) {
                    fragment.surfaceView = (CameraSurfaceView) fragment.activity
                            .findViewById(R.id.camera_surface_view);

                    fragment.cameraParameters = fragment.camera
                            .getParameters();

                    // temp holds the smallest pixel area accepted so far. Starting at
                    // Integer.MAX_VALUE lets the first qualifying size win.
                    int temp = Integer.MAX_VALUE;
                    // This defaults to the camera's current picture size, which is kept if no
                    // supported size passes the filter.
                    fragment.previewSize = fragment.cameraParameters
                            .getPictureSize();
                    List<Camera.Size> supportedImageSizes = fragment.cameraParameters
                            .getSupportedPictureSizes();

                    // Pick the smallest picture size above the minimum dimensions that is not close to square
                    for (final Camera.Size currentImageSize : supportedImageSizes) {
                        // This is the ratio of screen height to width. It stays 1 when either
                        // dimension is zero or less.
                        float cameraAspectRatio = 1;
                        if (fragment.screenWidth > 0
                                && fragment.screenHeight > 0) {
                            cameraAspectRatio = fragment.screenHeight
                                    / fragment.screenWidth;
                        }

                        // A size qualifies when its height exceeds MINIMUM_HEIGHT divided by the
                        // ratio, its width exceeds MINIMUM_WIDTH, its area is below the best found
                        // so far, and its sides differ by more than three twentieths of the screen
                        // width. Example: a screenWidth of 1080 gives a threshold of 162, so
                        // 1280x720 (difference 560) can pass while 960x960 cannot.
                        if (currentImageSize.height > AppUtils.MINIMUM_HEIGHT
                                / cameraAspectRatio
                                && currentImageSize.width > AppUtils.MINIMUM_WIDTH
                                && currentImageSize.height
                                * currentImageSize.width < temp
                                && Math.abs(currentImageSize.width
                                - currentImageSize.height) > ((fragment.screenWidth * 3) / 20)) {
                            temp = currentImageSize.height
                                    * currentImageSize.width;
                            fragment.previewSize = currentImageSize;
                        }
                    }

                    // The chosen picture size only supplies a width-to-height ratio. The preview
                    // size comes from the surface view, which matches that ratio against the same
                    // supported list.
                    fragment.previewSize = fragment.surfaceView
                            .getOptimalPreviewSize(supportedImageSizes,
                                    ((double) fragment.previewSize.width / (double) fragment.previewSize.height));

                    // Three icon-text values map to flash on, auto and off. Any other value leaves
                    // the camera's existing flash mode untouched.
                    if (fragment.flashIconText.equals("{")) {
                        fragment.cameraParameters
                                .setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    } else if (fragment.flashIconText.equals("4")) {
                        fragment.cameraParameters
                                .setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    } else if (fragment.flashIconText.equals("8")) {
                        fragment.cameraParameters
                                .setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }

                    // This pushes the flash change to the camera before the preview is started
                    // below.
                    fragment.camera.setParameters(fragment.cameraParameters);

                    // Height is stored as previewMargin and width as previewGap, so the ratio
                    // below is width over height.
                    fragment.previewMargin = fragment.previewSize.height;
                    fragment.previewGap = fragment.previewSize.width;
                    final FrameLayout previewFrameLayout = (FrameLayout) fragment.activity
                            .findViewById(R.id.camera_preview);

                    // The surface view gets the camera before startPreview. Touches on it go to
                    // the fragment, which serves as the touch listener.
                    fragment.surfaceView
                            .setCamera(fragment.activity,
                                    fragment.camera);
                    fragment.surfaceView.setClickable(true);
                    fragment.surfaceView
                            .setOnTouchListener(
                                    fragment);
                    fragment.camera.startPreview();

                    // This scales the preview frame to the full screen width. With previewGap
                    // 1280, previewMargin 720 and screenWidth 1080, the height is round(1280 / 720
                    // * 1080) = 1920.
                    final double tempHeight = (fragment.previewGap / (double) fragment.previewMargin)
                            * fragment.screenWidth;
                    fragment.previewOffset = (int) Math
                            .round(tempHeight);
                    previewFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                            fragment.screenWidth,
                            fragment.previewOffset));

                    // The capture button is enabled only at the end of a successful setup, with
                    // the fragment as its click handler.
                    fragment.captureButton = fragment.activity
                            .findViewById(R.id.circle_capture);
                    fragment.captureButton
                            .setOnClickListener(fragment);
                    fragment.captureButton.setEnabled(true);
                } else {
                    // The camera is null here even though loadCamera reported success, so the
                    // alert offers CameraRetryListener and CameraCancelListener.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(
                            fragment.activity);
                    builder.setTitle(
                            fragment.getResources().getString(R.string.alert))
                            .setMessage(
                                    fragment.getResources().getString(
                                            R.string.camera_not_available))
                            .setCancelable(true)
                            .setPositiveButton(
                                    fragment.getResources().getString(
                                            R.string.retry),
                                    new CameraRetryListener(this))
                            .setOnCancelListener(new CameraCancelListener(this));
                    builder.show();
                }
            } catch (final Exception e) {
                // Any configuration failure, such as a missing view or rejected parameters, lands
                // here and offers a retry through CameraErrorRetryListener.
                e.printStackTrace();
                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        fragment.activity);
                builder.setTitle(
                        fragment.getResources().getString(R.string.alert))
                        .setMessage(
                                fragment.getResources().getString(
                                        R.string.camera_not_available))
                        .setCancelable(true)
                        .setPositiveButton(
                                fragment.getResources().getString(
                                        R.string.retry),
                                new CameraErrorRetryListener(this))
                        .setOnCancelListener(new CameraErrorCancelListener(this));
                builder.show();
            }
        }
    }

}
