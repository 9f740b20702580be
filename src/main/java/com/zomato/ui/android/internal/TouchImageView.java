/*
 * One Matrix controls all drawing: fitImage resets it to the fitted scale whenever the size or
 * drawable changes, and zoomBy and onScroll edit it afterwards. zoom tracks scale relative to the
 * fitted one, clamped to 1 to 4, and keepInside recenters or pulls back the picture after each
 * change. Every touch event reaches both detectors, so a pinch and a drag can act within one
 * gesture.
 */
package com.zomato.ui.android.internal;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for full screen photos: the picture is fitted to the view, can be pinched between 1x
 * and 4x, dragged while zoomed, and a double tap switches between fitted and 2x.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted scale, not the matrix scale; 1 means fitted.
     */
    private float zoom = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // MATRIX scale type makes the view draw through setImageMatrix instead of fitting the
        // picture itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The factor is target over current zoom: at 1x it is 2/1 and doubles, and at 3x
                // it is 1/3 and returns to fitted. Any zoom above 1 goes back to fitted.
                zoomBy((zoom > 1f ? 1f : 2f) / zoom, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Dragging only moves a zoomed picture; at 1x the fitted image stays centred.
                if (zoom > 1f) {
                    // Scroll distances point opposite the finger's movement, so they are negated
                    // to move the picture with the finger.
                    matrix.postTranslate(-dx, -dy);
                    keepInside();
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumes the event so both detectors keep getting the rest of the gesture.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fitting needs the final size, so every size change refits, which also drops any zoom.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // When the ImageView constructor calls this, width is still 0, so fitImage returns before
        // the matrix field is assigned; a later drawable resets zoom to fitted.
        fitImage();
    }

    /**
     * Scales the picture to fit the view, centred, at zoom 1.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // There is nothing to fit before layout, or for drawables with no intrinsic size such as
        // plain colors.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // The smaller ratio fits the whole picture. For example, a 1000x500 image in a 500x500
        // view gets min(0.5, 1.0) = 0.5, shown as 500x250 shifted down by 125.
        float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2f,
                (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the resulting zoom to 1..MAX_ZOOM and recomputes the factor so the matrix scales
        // only by the allowed part. For example, at 3.5x a pinch of 1.5 targets 5.25, which is
        // clamped to 4, so the matrix scales by 4/3.5 ≈ 1.14.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        factor = target / zoom;
        zoom = target;
        matrix.postScale(factor, factor, focusX, focusY);
        keepInside();
        setImageMatrix(matrix);
    }

    /**
     * Moves the picture back so no gap opens between its edge and the view's edge.
     */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Reads the current scale and translation from the matrix, which holds only scale and
        // translation since nothing here rotates or skews it.
        float[] values = new float[9];
        matrix.getValues(values);
        float width = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        float height = drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
        float x = values[Matrix.MTRANS_X];
        float y = values[Matrix.MTRANS_Y];
        // A picture narrower than the view is centred; a wider one has x clamped between (view
        // width minus picture width) and 0. For example, a width of 1000 in a 500 view at x = 50
        // moves by -50, and at x = -600 moves by 100.
        float dx = width <= getWidth() ? (getWidth() - width) / 2f - x : Math.min(0, Math.max(getWidth() - width, x)) - x;
        float dy = height <= getHeight() ? (getHeight() - height) / 2f - y : Math.min(0, Math.max(getHeight() - height, y)) - y;
        matrix.postTranslate(dx, dy);
    }
}
