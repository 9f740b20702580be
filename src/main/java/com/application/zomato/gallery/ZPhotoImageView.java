/*
 * All display state lives in one Matrix, with currentZoom tracked beside it. fitImageToView resets
 * both so the photo fits and is centred, scaleImage multiplies the zoom around a focus point, and
 * fixScaleTranslation then corrects the translation. ScaleListener, GestureListener2 and
 * ZPhotoTouchListener are created around this view in init, and they drive these methods through
 * the package-level members. The displayed size is always the fitted size times currentZoom, and
 * the point helpers and edge checks depend on that.
 */
package com.application.zomato.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The zoomable photo of the gallery: pinch and double tap zoom between minScale and maxScale, drag
 * and fling while zoomed. At zoom 1 the photo fits the view, centred. The photo's overlay (the
 * second child of its parent) hides while zoomed and shows again at zoom 1.
 */
public class ZPhotoImageView extends ImageView {

    /** Told after each frame of an animated zoom. */
    interface MoveListener {
        void onMove();
    }

    Context context;
    Matrix matrix = new Matrix();
    /**
     * A scratch buffer that is reused by every matrix read, so it must be read right after it is
     * filled.
     */
    float[] matrixValues = new float[9];
    TouchState state = TouchState.NONE;
    float currentZoom = 1.0f;
    float minScale = 1.0f;
    float maxScale = 3.0f;
    int viewWidth;
    int viewHeight;
    boolean overlayVisible = true;
    FlingRunnable fling;
    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;
    GestureDetector.OnDoubleTapListener doubleTapListener;
    View.OnTouchListener touchListener;
    TransformListener transformListener;
    /**
     * Set by a caller and informed as an animated zoom advances.
     */
    MoveListener moveListener;

    /** Size of the photo when it fits the view at zoom 1. */
    private float fitWidth;
    private float fitHeight;

    public ZPhotoImageView(Context context) {
        super(context);
        init(context);
    }

    public ZPhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        super.setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        gestureDetector = new GestureDetector(context, new GestureListener2(this));
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        // super is called because the overridden setOnTouchListener only stores the listener; the
        // internal listener has to be installed directly.
        super.setOnTouchListener(new ZPhotoTouchListener(this));
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        // The caller's listener is kept aside in touchListener and never replaces the internal
        // one.
        touchListener = listener;
    }

    void setState(TouchState state) {
        this.state = state;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImageToView();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImageToView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Each measure pass refits the photo, which resets any zoom or pan to zoom 1.
        fitImageToView();
    }

    /**
     * Sets the zoom to the given value around the view centre, starting from the fitted photo.
     */
    public void setZoom(float zoom) {
        // Because the photo is refitted first, the zoom is absolute. setZoom(2) always ends at 2,
        // and values outside [minScale, maxScale] are clamped because stretch is false.
        fitImageToView();
        scaleImage(zoom, viewWidth / 2f, viewHeight / 2f, false);
        setImageMatrix(matrix);
    }

    boolean isZoomed() {
        // The comparison is exact: only 1.0 counts as unzoomed, and both fitImageToView and a
        // clamp to minScale 1 set exactly that value.
        return currentZoom != 1.0f;
    }

    float getImageWidth() {
        return fitWidth * currentZoom;
    }

    float getImageHeight() {
        return fitHeight * currentZoom;
    }

    /**
     * Scales the photo to fit the view and centres it; zoom goes back to 1.
     */
    private void fitImageToView() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        // For a 1080×1920 view and an 800×600 photo, the scale is min(1.35, 3.2) = 1.35. The fit
        // is 1080×810, and the top offset is (1920 − 810) / 2 = 555.
        float scale = Math.min(viewWidth / drawableWidth, viewHeight / drawableHeight);
        fitWidth = drawableWidth * scale;
        fitHeight = drawableHeight * scale;
        currentZoom = 1.0f;
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - fitWidth) / 2f, (viewHeight - fitHeight) / 2f);
        setImageMatrix(matrix);
    }

    /**
     * Multiplies the zoom around the focus point. With stretch the zoom may pass the limits by a
     * quarter (while the fingers are down); otherwise it is clamped to them.
     */
    void scaleImage(float deltaScale, float focusX, float focusY, boolean stretch) {
        // With the default limits, stretch allows 0.75 to 3.75 during a pinch; otherwise the range
        // is 1 to 3.
        float lower = stretch ? minScale * 0.75f : minScale;
        float upper = stretch ? maxScale * 1.25f : maxScale;
        float origZoom = currentZoom;
        currentZoom *= deltaScale;
        if (currentZoom > upper) {
            currentZoom = upper;
            // The delta is scaled back so the matrix matches the clamped zoom. For example, a zoom
            // of 1.2 times 0.5 gives 0.6, which is below 1, so the zoom becomes 1 with a delta of
            // 1 / 1.2 ≈ 0.833.
            deltaScale = upper / origZoom;
        } else if (currentZoom < lower) {
            currentZoom = lower;
            deltaScale = lower / origZoom;
        }
        matrix.postScale(deltaScale, deltaScale, focusX, focusY);
        // This only changes the matrix field; the caller must pass it to setImageMatrix for the
        // change to show.
        fixScaleTranslation();
    }

    /**
     * A static form for callers holding the view, with the double delta narrowed to float.
     */
    static void applyZoom(ZPhotoImageView view, double deltaScale, float focusX, float focusY, boolean stretch) {
        view.scaleImage((float) deltaScale, focusX, focusY, stretch);
    }

    static void postAnimation(ZPhotoImageView view, Runnable runnable) {
        view.compatPostOnAnimation(runnable);
    }

    /**
     * Keeps the photo's edges from moving inside the view.
     */
    void fixTrans() {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        float fixX = getFixTrans(transX, viewWidth, getImageWidth());
        // The translation values are the photo's top-left corner inside the view.
        float fixY = getFixTrans(transY, viewHeight, getImageHeight());
        if (fixX != 0 || fixY != 0) {
            matrix.postTranslate(fixX, fixY);
        }
    }

    /**
     * After a scale: keeps the edges in and centres an axis on which the photo is smaller than
     * the view.
     */
    void fixScaleTranslation() {
        fixTrans();
        matrix.getValues(matrixValues);
        if (getImageWidth() < viewWidth) {
            // An axis on which the photo is smaller than the view is centred, which replaces the
            // edge-corrected value.
            matrixValues[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2f;
        }
        if (getImageHeight() < viewHeight) {
            matrixValues[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2f;
        }
        matrix.setValues(matrixValues);
    }

    private float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans;
        float maxTrans;
        // For example, with a view 1920 high and content 810 high, the allowed range is 0 to 1110.
        // A translation of 700 needs no fix, while 1200 returns −90.
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (trans < minTrans) {
            return minTrans - trans;
        }
        if (trans > maxTrans) {
            return maxTrans - trans;
        }
        return 0;
    }

    /**
     * A drag moves an axis only when the photo is larger than the view on it.
     */
    float getFixDragTrans(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            // A drag on an axis where the photo fits is dropped entirely, rather than being
            // shortened.
            return 0;
        }
        return delta;
    }

    /**
     * Maps a point of the view to the photo's own pixels; with clip it stays inside the photo.
     */
    PointF computeFocusPoint(float x, float y, boolean clip) {
        matrix.getValues(matrixValues);
        Drawable drawable = getDrawable();
        float origW = drawable != null ? drawable.getIntrinsicWidth() : 0;
        float origH = drawable != null ? drawable.getIntrinsicHeight() : 0;
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        // The offset from the photo's edge over the displayed width, times the original width,
        // gives the photo pixel. For example, with x 540, translation 0, width 1080 and origW 800,
        // the result is 400. A zero width returns 0 rather than NaN.
        float finalX = getImageWidth() == 0 ? 0 : ((x - transX) * origW) / getImageWidth();
        float finalY = getImageHeight() == 0 ? 0 : ((y - transY) * origH) / getImageHeight();
        if (clip) {
            finalX = Math.min(Math.max(finalX, 0), origW);
            finalY = Math.min(Math.max(finalY, 0), origH);
        }
        return new PointF(finalX, finalY);
    }

    /**
     * Maps a point of the photo's own pixels to the view.
     */
    PointF bitmapPointToView(float bx, float by) {
        matrix.getValues(matrixValues);
        Drawable drawable = getDrawable();
        // Uses 1 when there is no usable size, to avoid dividing by zero; bx is then treated as a
        // fraction.
        float origW = drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
        float origH = drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
        float px = bx / origW;
        float py = by / origH;
        return new PointF(matrixValues[Matrix.MTRANS_X] + getImageWidth() * px, matrixValues[Matrix.MTRANS_Y] + getImageHeight() * py);
    }

    void compatPostOnAnimation(Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postOnAnimation(runnable);
        } else {
            // The fallback delay is 1000 / 60 = 16 ms in integer division, about one frame.
            postDelayed(runnable, 1000 / 60);
        }
    }

    void hideOverlay() {
        setOverlayVisibility(View.INVISIBLE);
    }

    void showOverlay() {
        setOverlayVisibility(View.VISIBLE);
    }

    private void setOverlayVisibility(int visibility) {
        // The overlay is the parent's child at index 1. Nothing changes when the parent is not a
        // ViewGroup or has only one child. INVISIBLE keeps the overlay's layout space while it is
        // hidden.
        if (getParent() instanceof ViewGroup && ((ViewGroup) getParent()).getChildCount() > 1) {
            ((ViewGroup) getParent()).getChildAt(1).setVisibility(visibility);
        }
    }
}
