/*
 * One Matrix holds the whole page transform. fitToView resets it so the page fits and is centred,
 * and sets currentScale to 1. scaleImage then multiplies the zoom around a focus point, and
 * recalculateBounds pulls the edges back in. The displayed size is always the fitted size times
 * currentScale. Touches go to the ImageTouchListener installed in init, and the scale and gesture
 * detectors are built around this view. The point helpers convert between view coordinates and the
 * page's own pixels using the same matrix.
 */
package com.application.zomato.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * A zoomable menu page: pinch and double tap zoom between minScale and maxScale, drag and fling
 * while zoomed. At zoom 1 the page fits the view, centred. With calling enabled, a tap toggles the
 * call button flag (tapFlag), which resets itself after a while.
 */
public class ZMenuImageView extends ImageView {

    Context context;
    Matrix matrix = new Matrix();
    /**
     * A scratch array that every matrix read overwrites, so its values are only valid until the
     * next such call.
     */
    float[] matrixValues = new float[9];
    TouchState2 state = TouchState2.NONE;
    float currentScale = 1.0f;
    float minScale = 1.0f;
    float maxScale = 3.0f;
    int viewWidth;
    int viewHeight;
    boolean tapFlag = false;
    /**
     * Handler() binds to the Looper of the thread that builds the view, so its work runs on that
     * thread.
     */
    Handler handler = new Handler();
    FlingAnimation flingAnimation;
    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;
    GestureDetector.OnDoubleTapListener doubleTapListener;
    View.OnTouchListener userTouchListener;
    MatrixChangeListener matrixChangeListener;

    /**
     * Only this flag decides isTapEnabled; setCallButtonShown changes tapFlag and not this.
     */
    private boolean callEnabled = false;
    /** Size of the page when it fits the view at zoom 1. */
    private float fitWidth;
    private float fitHeight;

    public ZMenuImageView(Context context) {
        super(context);
        init(context);
    }

    public ZMenuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        super.setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ImageScaleListener(this));
        gestureDetector = new GestureDetector(context, new ImageGestureListener(this));
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        // super is called because this class overrides setOnTouchListener. Going through the
        // override would only store the listener and would never install the internal one.
        super.setOnTouchListener(new ImageTouchListener(this));
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        // The caller's listener is stored in userTouchListener and is never installed on the view,
        // so the internal touch handling stays in place.
        userTouchListener = listener;
    }

    void setState(TouchState2 state) {
        this.state = state;
    }

    public void setCallEnabled(boolean callEnabled) {
        this.callEnabled = callEnabled;
    }

    boolean isTapEnabled() {
        return callEnabled;
    }

    public void setCallButtonShown(boolean shown) {
        tapFlag = shown;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        recalculateBounds();
        fitToView();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Every measure pass refits the page, so any zoom or pan is lost and currentScale returns
        // to 1.
        fitToView();
    }

    /**
     * Sets the zoom to the given value around the view centre, starting from the fitted page.
     */
    public void setZoom(float zoom) {
        // Refitting first makes the argument an absolute zoom. For example, setZoom(2) gives 2
        // from any starting zoom, and setZoom(5) is clamped to maxScale 3 because stretch is
        // false.
        fitToView();
        scaleImage(this, zoom, viewWidth / 2f, viewHeight / 2f, false);
        setImageMatrix(matrix);
    }

    float getImageWidth() {
        return fitWidth * currentScale;
    }

    float getImageHeight() {
        return fitHeight * currentScale;
    }

    private void fitToView() {
        Drawable drawable = getDrawable();
        // Nothing is done without a drawable, without a positive intrinsic size, or before the
        // view has been measured.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        // For a 1080×1920 view and a 2000×1000 page, the scale is min(0.54, 1.92) = 0.54. The fit
        // is then 1080×540, and the page is moved down by (1920 − 540) / 2 = 690.
        float scale = Math.min(viewWidth / drawableWidth, viewHeight / drawableHeight);
        fitWidth = drawableWidth * scale;
        fitHeight = drawableHeight * scale;
        currentScale = 1.0f;
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - fitWidth) / 2f, (viewHeight - fitHeight) / 2f);
        setImageMatrix(matrix);
    }

    /**
     * Multiplies the zoom around the focus point. With stretch the zoom may pass the limits by a
     * quarter (while the fingers are down); otherwise it is clamped to them.
     */
    static void scaleImage(ZMenuImageView view, double deltaScale, float focusX, float focusY, boolean stretch) {
        // With stretch, the defaults allow a zoom from 0.75 to 3.75 while the fingers are down.
        float lower = stretch ? view.minScale * 0.75f : view.minScale;
        float upper = stretch ? view.maxScale * 1.25f : view.maxScale;
        float origScale = view.currentScale;
        float delta = (float) deltaScale;
        view.currentScale *= delta;
        if (view.currentScale > upper) {
            view.currentScale = upper;
            // The delta is recomputed so the matrix scales only up to the limit. For example, a
            // zoom of 2.5 times 1.5 gives 3.75, which is clamped to 3 with a delta of 1.2.
            delta = upper / origScale;
        } else if (view.currentScale < lower) {
            view.currentScale = lower;
            delta = lower / origScale;
        }
        view.matrix.postScale(delta, delta, focusX, focusY);
        // Only the matrix field changes here; the caller must call setImageMatrix for the change
        // to show.
        view.recalculateBounds();
    }

    static void postAnimation(ZMenuImageView view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.postOnAnimation(runnable);
        } else {
            // Before API 16 there is no postOnAnimation, so the runnable is delayed by 1000 / 60 =
            // 16 ms in integer division, about one frame.
            view.postDelayed(runnable, 1000 / 60);
        }
    }

    /**
     * Keeps the page's edges from moving inside the view.
     */
    void constrainMatrix() {
        matrix.getValues(matrixValues);
        // MTRANS_X and MTRANS_Y are the page's top-left corner in view coordinates.
        float fixX = edgeCorrection(matrixValues[Matrix.MTRANS_X], viewWidth, getImageWidth());
        float fixY = edgeCorrection(matrixValues[Matrix.MTRANS_Y], viewHeight, getImageHeight());
        if (fixX != 0 || fixY != 0) {
            matrix.postTranslate(fixX, fixY);
        }
    }

    /**
     * After a scale: keeps the edges in and centres an axis on which the page is smaller than the
     * view.
     */
    void recalculateBounds() {
        constrainMatrix();
        matrix.getValues(matrixValues);
        if (getImageWidth() < viewWidth) {
            // A page narrower than the view is centred, which overrides the edge correction on
            // that axis.
            matrixValues[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2f;
        }
        if (getImageHeight() < viewHeight) {
            matrixValues[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2f;
        }
        // The edited values are written back only here; editing matrixValues alone would not
        // change the matrix.
        matrix.setValues(matrixValues);
    }

    private float edgeCorrection(float trans, float viewSize, float contentSize) {
        // A smaller page may sit anywhere from 0 to view minus content, and a larger page from
        // view minus content to 0. For example, with a view of 1080, content of 2160 and a
        // translation of −1200, the minimum is −1080, so the correction is +120.
        float minTrans = contentSize <= viewSize ? 0 : viewSize - contentSize;
        float maxTrans = contentSize <= viewSize ? viewSize - contentSize : 0;
        if (trans < minTrans) {
            return minTrans - trans;
        }
        if (trans > maxTrans) {
            return maxTrans - trans;
        }
        return 0;
    }

    /**
     * A drag moves an axis only when the page is larger than the view on it.
     */
    float clampTranslation(float delta, float viewSize, float contentSize) {
        // Returns 0 rather than a reduced delta, so a page that fits on an axis cannot be dragged
        // at all on that axis.
        return contentSize <= viewSize ? 0 : delta;
    }

    /**
     * Maps a point of the view to the page's own pixels; with clip it stays inside the page.
     */
    static PointF toImagePoint(ZMenuImageView view, float x, float y, boolean clip) {
        view.matrix.getValues(view.matrixValues);
        Drawable drawable = view.getDrawable();
        // With no drawable the original size is 0, so every mapped point collapses to 0.
        float origW = drawable != null ? drawable.getIntrinsicWidth() : 0;
        float origH = drawable != null ? drawable.getIntrinsicHeight() : 0;
        // The offset from the page's left edge is divided by the displayed width to give a
        // fraction, then multiplied by the original width. For example, x 540, translation 0,
        // width 1080 and origW 2000 give 1000. A zero width returns 0 instead of NaN.
        float finalX = view.getImageWidth() == 0 ? 0 : ((x - view.matrixValues[Matrix.MTRANS_X]) * origW) / view.getImageWidth();
        float finalY = view.getImageHeight() == 0 ? 0 : ((y - view.matrixValues[Matrix.MTRANS_Y]) * origH) / view.getImageHeight();
        if (clip) {
            finalX = Math.min(Math.max(finalX, 0), origW);
            finalY = Math.min(Math.max(finalY, 0), origH);
        }
        return new PointF(finalX, finalY);
    }

    /**
     * Maps a point of the page's own pixels to the view.
     */
    PointF getImagePoint(float bx, float by) {
        matrix.getValues(matrixValues);
        Drawable drawable = getDrawable();
        // Falls back to 1 to avoid dividing by zero, so with no drawable bx is treated as the
        // fraction itself.
        float origW = drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
        float origH = drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
        return new PointF(matrixValues[Matrix.MTRANS_X] + getImageWidth() * (bx / origW),
                matrixValues[Matrix.MTRANS_Y] + getImageHeight() * (by / origH));
    }
}
