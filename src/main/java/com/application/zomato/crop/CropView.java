/*
 * Works in two coordinate spaces. The crop, photo and maxCrop are in photo pixels, and view pixels
 * are reached through toScreen and back through toPhoto. A drag moves or resizes the crop as
 * mapped onto the screen; the result is mapped back, kept inside maxCrop and stored. Drawing maps
 * the crop to the screen again and shades everything outside it. initialize must come first,
 * because drawing and touch return early without a bitmap. The matrices are rebuilt only on a size
 * change or by refresh, so a view that is already laid out needs refresh after initialize.
 */
package com.application.zomato.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo fitted into the view with a crop rectangle over it that the user moves by
 * dragging its inside and resizes by dragging its corners. The crop and the photo rectangle are
 * kept in the photo's own pixels (getCrop, getPhoto).
 */
public class CropView extends View {

    /**
     * Drag states: NONE ignores moves, MOVE shifts the whole crop, and each corner value resizes
     * from that corner.
     */
    private static final int NONE = 0, MOVE = 1, TOP_LEFT = 2, TOP_RIGHT = 3, BOTTOM_LEFT = 4, BOTTOM_RIGHT = 5;

    private Bitmap bitmap;
    private final RectF photo = new RectF();
    private final RectF crop = new RectF();
    /**
     * The outer limit for the crop, in photo pixels; the crop is clipped to it after every change.
     */
    private final RectF maxCrop = new RectF();
    private int rotation;
    /**
     * Zero until applyAspect sets them; while both are positive, corner drags keep this ratio.
     */
    private float aspectWidth;
    private float aspectHeight;
    private float maxScaleX;
    private float maxScaleY;
    private float minInnerSide;

    private final Matrix toScreen = new Matrix();
    private final Matrix toPhoto = new Matrix();
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in view pixels of each corner's grab zone (24dp); twice this is also the smallest
     * side a drag can leave.
     */
    private final float touchSlop;
    private int dragMode = NONE;
    private float lastX;
    private float lastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        touchSlop = 24 * getResources().getDisplayMetrics().density;
    }

    /** Sets the photo, the largest crop allowed and the crop shown first, in photo pixels. */
    public void initialize(Bitmap image, RectF largestCrop, RectF initialCrop, int rotation) {
        bitmap = image;
        this.rotation = rotation;
        photo.set(0, 0, image.getWidth(), image.getHeight());
        maxCrop.set(largestCrop != null ? largestCrop : photo);
        crop.set(initialCrop != null ? initialCrop : photo);
        clampCrop();
        invalidate();
    }

    /** Recomputes the on-screen placement, e.g. after a size change. */
    public void refresh() {
        updateMatrix();
        invalidate();
    }

    /** Locks the crop to an aspect ratio, shrinking it about its centre to fit. */
    public void applyAspect(float width, float height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        aspectWidth = width;
        aspectHeight = height;
        float cx = crop.centerX();
        float cy = crop.centerY();
        float w = crop.width();
        // Example: a 400x300 crop set to 1:1 first tries 400x400, which is too tall, so it becomes
        // 300x300 around the same centre.
        float h = w * height / width;
        if (h > crop.height()) {
            h = crop.height();
            w = h * width / height;
        }
        crop.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        clampCrop();
        invalidate();
    }

    public void setMaxScale(float scaleX, float scaleY) {
        maxScaleX = scaleX;
        maxScaleY = scaleY;
    }

    /** The shortest side, in view pixels, the crop may be dragged down to. */
    public void setMinInnerSideSize(int size) {
        minInnerSide = size;
    }

    /** Puts the crop back to a saved one, within new bounds. */
    public void setCropRegion(RectF savedCrop, RectF bounds) {
        if (bounds != null) {
            maxCrop.set(bounds);
        }
        if (savedCrop != null) {
            crop.set(savedCrop);
        }
        clampCrop();
        invalidate();
    }

    public RectF getCrop() {
        return bitmap == null ? null : new RectF(crop);
    }

    public RectF getPhoto() {
        return bitmap == null ? null : new RectF(photo);
    }

    private void clampCrop() {
        // intersect shrinks the crop to the overlap in place; only when the two share no area does
        // the crop become the whole limit.
        if (!crop.intersect(maxCrop)) {
            crop.set(maxCrop);
        }
    }

    private void updateMatrix() {
        toScreen.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF view = new RectF(0, 0, getWidth(), getHeight());
        // CENTER scales the photo uniformly to fit the view and centres it. The rotation turns
        // about the view's centre, and toPhoto is the inverse used to map dragged rectangles back.
        toScreen.setRectToRect(photo, view, Matrix.ScaleToFit.CENTER);
        toScreen.postRotate(rotation, view.centerX(), view.centerY());
        toScreen.invert(toPhoto);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, toScreen, null);
        RectF screenCrop = new RectF();
        toScreen.mapRect(screenCrop, crop);
        // Four bands shade the outside: full width above and below the crop, plus left and right
        // strips only between its top and bottom, so no area is darkened twice.
        canvas.drawRect(0, 0, getWidth(), screenCrop.top, shadePaint);
        canvas.drawRect(0, screenCrop.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, screenCrop.top, screenCrop.left, screenCrop.bottom, shadePaint);
        canvas.drawRect(screenCrop.right, screenCrop.top, getWidth(), screenCrop.bottom, shadePaint);
        canvas.drawRect(screenCrop, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        RectF screenCrop = new RectF();
        toScreen.mapRect(screenCrop, crop);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hit(screenCrop, x, y);
                lastX = x;
                lastY = y;
                // Returning false for a touch outside the crop and its corners leaves the gesture
                // to other views, and this view then gets no moves for it.
                return dragMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == NONE) {
                    return false;
                }
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;
                drag(screenCrop, dx, dy);
                RectF moved = new RectF();
                // drag changed screenCrop; mapping it back gives the candidate crop in photo
                // pixels.
                toPhoto.mapRect(moved, screenCrop);
                if (dragMode == MOVE) {
                    // A move is pushed back inside maxCrop without changing its size. For example,
                    // a left edge at -20 shifts right by 20, and a right edge 15 past the limit
                    // shifts left by 15.
                    moved.offset(Math.max(maxCrop.left - moved.left, Math.min(0, maxCrop.right - moved.right)),
                            Math.max(maxCrop.top - moved.top, Math.min(0, maxCrop.bottom - moved.bottom)));
                }
                // Resizes are clipped to maxCrop; a result with no overlap is dropped and the crop
                // stays as it was.
                if (moved.intersect(maxCrop)) {
                    crop.set(moved);
                }
                invalidate();
                return true;
            default:
                // Up, cancel and every other action end the drag.
                dragMode = NONE;
                return true;
        }
    }

    private int hit(RectF r, float x, float y) {
        // Corners are tested before the inside, so a touch near a corner resizes even when it is
        // also inside. With sides at least twice touchSlop, the corner zones never overlap.
        if (Math.hypot(x - r.left, y - r.top) < touchSlop) return TOP_LEFT;
        if (Math.hypot(x - r.right, y - r.top) < touchSlop) return TOP_RIGHT;
        if (Math.hypot(x - r.left, y - r.bottom) < touchSlop) return BOTTOM_LEFT;
        if (Math.hypot(x - r.right, y - r.bottom) < touchSlop) return BOTTOM_RIGHT;
        return r.contains(x, y) ? MOVE : NONE;
    }

    private void drag(RectF r, float dx, float dy) {
        if (dragMode == MOVE) {
            r.offset(dx, dy);
            return;
        }
        if (aspectWidth > 0 && aspectHeight > 0) {
            // With a fixed ratio, one signed amount d drives both axes: the larger of dx and dy.
            // dy is flipped for the top-right and bottom-left corners, so outward motion has the
            // same sign on either axis.
            float d = Math.abs(dx) > Math.abs(dy) ? dx : (dragMode == TOP_RIGHT || dragMode == BOTTOM_LEFT ? -dy : dy);
            boolean grows = dragMode == BOTTOM_RIGHT || dragMode == TOP_RIGHT ? d > 0 : d < 0;
            float dw = Math.abs(d) * (grows ? 1 : -1);
            // Example at aspect 4:3, dragging bottom-right by dx 8 and dy 2: d is 8 and the crop
            // grows, giving dx 8 and dy 6.
            dx = dragMode == TOP_LEFT || dragMode == BOTTOM_LEFT ? -dw : dw;
            dy = (dragMode == TOP_LEFT || dragMode == TOP_RIGHT ? -dw : dw) * aspectHeight / aspectWidth;
        }
        // Each edge stops min view pixels from the opposite edge, so the crop can neither flip nor
        // collapse.
        float min = Math.max(minInnerSide, touchSlop * 2);
        switch (dragMode) {
            case TOP_LEFT:
                r.left = Math.min(r.left + dx, r.right - min);
                r.top = Math.min(r.top + dy, r.bottom - min);
                break;
            case TOP_RIGHT:
                r.right = Math.max(r.right + dx, r.left + min);
                r.top = Math.min(r.top + dy, r.bottom - min);
                break;
            case BOTTOM_LEFT:
                r.left = Math.min(r.left + dx, r.right - min);
                r.bottom = Math.max(r.bottom + dy, r.top + min);
                break;
            default:
                r.right = Math.max(r.right + dx, r.left + min);
                r.bottom = Math.max(r.bottom + dy, r.top + min);
                break;
        }
    }
}
