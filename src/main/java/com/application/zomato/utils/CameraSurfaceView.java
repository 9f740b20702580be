/*
 * Hosts the camera preview on a SurfaceView. setCamera stores the camera and turns it to the
 * display. It attaches the preview right away if the surface is already valid; otherwise
 * surfaceCreated attaches it later, so the two can come in either order. release only drops the
 * references. getOptimalPreviewSize and getDisplayRotation are helpers for choosing a preview size
 * and turning the image upright.
 */
package com.application.zomato.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * The camera preview of the photo capture screen: the camera draws into this surface, turned to
 * match the display.
 */
@SuppressWarnings("deprecation")
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private Activity activity;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers for surface events, so surfaceCreated can attach a camera that was set before
        // the surface existed.
        getHolder().addCallback(this);
    }

    /** Shows this camera's preview, turned to the display's rotation. */
    public void setCamera(Activity activity, Camera camera) {
        this.activity = activity;
        this.camera = camera;
        if (camera == null) {
            return;
        }
        // Uses camera id 0 for the rotation, whatever camera was passed in.
        camera.setDisplayOrientation(getDisplayRotation(activity, 0));
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            attach(getHolder());
        }
    }

    private void attach(SurfaceHolder holder) {
        try {
            // Failures, such as the camera already being released, are printed and ignored, so the
            // preview stays blank.
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Lets go of the camera; the screen releases the camera itself. */
    public void release() {
        camera = null;
        activity = null;
    }

    /** The supported size closest in aspect ratio to the wanted one, the largest among equals. */
    public Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, double targetRatio) {
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            double diff = Math.abs((double) size.width / size.height - targetRatio);
            // Differences within 0.001 count as equal. For example, with a target of 1.777,
            // 1280x720 and 1920x1080 both differ by about 0.0008, so 1920x1080 wins through its
            // larger area in either order. The first size always wins, because best is null and
            // any difference is below MAX_VALUE minus 0.001.
            if (diff < bestDiff - 0.001 || (Math.abs(diff - bestDiff) <= 0.001 && best != null
                    && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /** Degrees the camera's image must turn to appear upright on the activity's display. */
    public static int getDisplayRotation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, info);
        } catch (RuntimeException e) {
            // If the camera info cannot be read, it assumes a back camera mounted at 90 degrees.
            info.orientation = 90;
            info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the sum is turned the other way. For example,
            // orientation 270 with the display at 0 gives 270, which becomes 90. With the display
            // at 90 the sum is 360, which becomes 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // For example, a back camera at 90 with the display at 90 gives (90 - 90 + 360) % 360 = 0.
        // Adding 360 keeps the result from going negative.
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            attach(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
