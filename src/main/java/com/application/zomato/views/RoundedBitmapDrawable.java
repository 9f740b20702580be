/*
 * Draws a bitmap clipped to an oval, a rounded rectangle or a rectangle rounded only at the top,
 * by filling that shape with a BitmapShader whose local matrix places the bitmap the way an
 * ImageView scale type would. onBoundsChange and setScaleType run updateDrawMatrix, which fills
 * shaderMatrix, borderRect and drawRect. draw then reads those together with oval, borderWidth,
 * cornerRadius and shapeType. Setters other than setScaleType only store values, so a new border
 * width reaches the geometry only on the next bounds or scale type change. fromDrawable and
 * drawableToBitmap turn other drawables into instances of this class.
 */
package com.application.zomato.views;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import com.application.zomato.app.AppUtils;

public class RoundedBitmapDrawable extends Drawable {
    public static final String TAG = RoundedBitmapDrawable.class.getSimpleName();

    /**
     * Bounds from the last onBoundsChange; this stays empty until the drawable is first given
     * bounds.
     */
    private final RectF viewBounds = new RectF();
    /**
     * Area filled with the bitmap; updateDrawMatrix copies it from borderRect so the fill and the
     * stroke share one outline.
     */
    private final RectF drawRect = new RectF();
    /**
     * The bitmap's own pixel rectangle, used as the source side of every mapping into drawable
     * coordinates.
     */
    private final RectF bitmapRect = new RectF();
    /**
     * Path of the border stroke, inset by half the border width because a stroke is centered on
     * its path, so the outer half of the stroke ends at the edge of the placed area.
     */
    private final RectF borderRect = new RectF();
    /**
     * Maps bitmap pixels to drawable coordinates; the shader reads it through setLocalMatrix.
     */
    private final Matrix shaderMatrix = new Matrix();

    private float cornerRadius = 0;
    private  boolean oval = false;
    private float borderWidth = 0;
    private ColorStateList borderColor = ColorStateList.valueOf(DEFAULT_BORDER_COLOR);

    private final Paint bitmapPaint;
    private final Paint borderPaint;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    private final int bitmapWidth;
    private final int bitmapHeight;

    private final BitmapShader shader;

    /**
     * Chooses the shape drawn when oval is false and borderWidth is 0: 1 rounds only the top
     * corners, 2 rounds all four, and any other value draws nothing.
     */
    private int shapeType;
    /**
     * With fillHeight, this gives the right and bottom edges of the plain rectangle that shape 1
     * draws below the top corners; both start at 0.
     */
    private int fillWidth;
    private int fillHeight;

    public RoundedBitmapDrawable(Bitmap bitmap) {
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        bitmapRect.set(0, 0, bitmapWidth, bitmapHeight);

        // CLAMP repeats the bitmap's edge pixels, so parts of the shape outside the mapped bitmap
        // take the edge colors instead of a repeat of the image.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);

        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(shader);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        // Border color for the current state, or black when no state matches.
        borderPaint.setColor(borderColor.getColorForState(getState(), DEFAULT_BORDER_COLOR));
        borderPaint.setStrokeWidth(borderWidth);
    }

    public int getFillWidth() {
        return fillWidth;
    }

    public RoundedBitmapDrawable setFillWidth(int width) {
        fillWidth = width;
        return this;
    }

    public int getFillHeight() {
        return fillHeight;
    }

    public RoundedBitmapDrawable setFillHeight(int height) {
        fillHeight = height;
        return this;
    }

    public  int getShapeType(){
        return shapeType;
    }

    public void setShapeType(int shape){
        shapeType = shape;
    }

    /**
     * Null input gives null output instead of a drawable.
     */
    public static RoundedBitmapDrawable fromBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            return new RoundedBitmapDrawable(bitmap);
        } else {
            return null;
        }
    }

    /**
     * Returns an instance of this class for any drawable that can be rasterized. A LayerDrawable
     * is changed in place, with each layer replaced by its converted form, and the same
     * LayerDrawable is returned. Null input, or a failed conversion, returns the argument
     * unchanged.
     */
    public static Drawable fromDrawable(Drawable drawable) {
        if (drawable != null) {
            if (drawable instanceof RoundedBitmapDrawable) {
                return drawable;
            } else if (drawable instanceof LayerDrawable) {
                LayerDrawable ld = (LayerDrawable) drawable;
                int num = ld.getNumberOfLayers();

                // loop through layers and change them to RoundedBitmapDrawables
                for (int i = 0; i < num; i++) {
                    Drawable d = ld.getDrawable(i);
                    ld.setDrawableByLayerId(ld.getId(i), fromDrawable(d));
                }

                return ld;
            }

            // try to get a bitmap from the drawable
            final Bitmap bm = drawableToBitmap(drawable);
            if (bm != null) {
                return new RoundedBitmapDrawable(bm);
            } else {
                AppUtils.log(TAG,"Failed to create bitmap from drawable!");
            }

        }

        return drawable;
    }

    /**
     * A drawable with no intrinsic size is drawn into a 1x1 bitmap. ARGB_8888 keeps alpha, so
     * transparent areas stay transparent. Returns null when creating the bitmap throws.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Create Bitmap object out of the drawable
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The bounds match the bitmap, so the drawable paints into the whole bitmap.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
    @Override
    public boolean isStateful() {
        // Only the border color varies with state; the bitmap fill does not.
        return borderColor.isStateful() ;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Falls back to 0, which is transparent, when no state matches; returning true tells the
        // caller that a redraw is needed.
        int newColor = borderColor.getColorForState(state, 0);
        if (borderPaint.getColor() != newColor) {
            borderPaint.setColor(newColor);
            return true;
        } else {
            return super.onStateChange(state);
        }
    }

    /**
     * Recomputes borderRect, drawRect and the shader matrix from viewBounds, the bitmap size,
     * borderWidth and scaleType. For most fit types it first maps bitmapRect to find where the
     * image lands, insets that area by half the border, then rebuilds the matrix to fill exactly
     * the inset area.
     */
    private void updateDrawMatrix() {
        switch (scaleType) {
            case CENTER:
                borderRect.set(viewBounds);
                borderRect.inset(borderWidth / 2.0f, borderWidth / 2.0f);
                shaderMatrix.set(null);
                // The bitmap stays unscaled and centered, rounded to whole pixels: a 60 pixel wide
                // bitmap in a 100 pixel wide borderRect gives dx = (int)(20 + 0.5) = 20.
                final float dx = (int) ((borderRect.width() - bitmapWidth) * 0.5f + 0.5f);
                final float dy = (int) ((borderRect.height() - bitmapHeight) * 0.5f + 0.5f);
                shaderMatrix.setTranslate(dx, dy);
                break;

            case CENTER_CROP:
                borderRect.set(viewBounds);
                borderRect.inset(borderWidth / 2.0f, borderWidth / 2.0f);
                shaderMatrix.set(null);

                final float scale;
                float dx2 = 0;
                float dy2 = 0;

                // Compares aspect ratios by cross-multiplying, so the side that fits exactly is
                // scaled to fill and the other side overflows. A 200x100 bitmap in a 100x100 rect
                // gives 200*100 > 100*100, so scale = 100/100 = 1 and dx2 = (100 - 200) * 0.5 =
                // -50, cropping 50 pixels from each side.
                if (bitmapWidth * borderRect.height() > borderRect.width() * bitmapHeight) {
                    scale = borderRect.height() / (float) bitmapHeight;
                    dx2 = (borderRect.width() - bitmapWidth * scale) * 0.5f;
                } else {
                    scale = borderRect.width() / (float) bitmapWidth;
                    dy2 = (borderRect.height() - bitmapHeight * scale) * 0.5f;
                }

                shaderMatrix.setScale(scale, scale);
                // The centering offset is rounded and then shifted further by the full
                // borderWidth.
                shaderMatrix.postTranslate((int) (dx2 + 0.5f) + borderWidth, (int) (dy2 + 0.5f) + borderWidth);
                break;

            case CENTER_INSIDE:
                shaderMatrix.set(null);

                final float scale2;
                float dx4;
                float dy4;

                // The scale stays 1 when the bitmap fits, so this type shrinks but never enlarges;
                // a 400x200 bitmap in 200x200 bounds gives min(0.5, 1) = 0.5.
                if (bitmapWidth <= viewBounds.width() && bitmapHeight <= viewBounds.height()) {
                    scale2 = 1.0f;
                } else {
                    scale2 = Math.min(viewBounds.width() / (float) bitmapWidth, viewBounds.height()
                            / (float) bitmapHeight);
                }

                dx4 = (int) ((viewBounds.width() - bitmapWidth * scale2) * 0.5f + 0.5f);
                dy4 = (int) ((viewBounds.height() - bitmapHeight * scale2) * 0.5f + 0.5f);

                shaderMatrix.setScale(scale2, scale2);
                shaderMatrix.postTranslate(dx4, dy4);

                // The scaled and centered bitmap area becomes the border path, and the matrix is
                // rebuilt to stretch the bitmap into that area after the half-border inset.
                borderRect.set(bitmapRect);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(borderWidth / 2.0f, borderWidth / 2.0f);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;

            case FIT_END:
                borderRect.set(bitmapRect);
                // This first matrix only locates the bitmap aligned to the end of the bounds; it
                // is replaced a few steps below.
                shaderMatrix.setRectToRect(bitmapRect, viewBounds, Matrix.ScaleToFit.END);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(borderWidth / 2.0f, borderWidth / 2.0f);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;

            case FIT_START:
                borderRect.set(bitmapRect);
                // Same steps as FIT_END, but aligned to the start of the bounds.
                shaderMatrix.setRectToRect(bitmapRect, viewBounds, Matrix.ScaleToFit.START);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(borderWidth / 2.0f, borderWidth / 2.0f);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;

            case FIT_XY:
                // Fills the inset bounds in both directions and ignores the bitmap's aspect ratio.
                borderRect.set(viewBounds);
                borderRect.inset(borderWidth / 2.0f, borderWidth / 2.0f);
                shaderMatrix.set(null);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;

            case FIT_CENTER:
            // Also used for scale types with no case of their own, such as MATRIX.
            default:
                borderRect.set(bitmapRect);
                shaderMatrix.setRectToRect(bitmapRect, viewBounds, Matrix.ScaleToFit.CENTER);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(borderWidth / 2.0f, borderWidth / 2.0f);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;

        }

        drawRect.set(borderRect);
        // Reapplied so the shader draws with the matrix just computed.
        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        viewBounds.set(bounds);
        updateDrawMatrix();
    }
    @Override
    public void draw(Canvas canvas) {

        // With a border, the stroke is drawn after the fill so it lies on top of the bitmap edge.
        if (oval) {
            if (borderWidth > 0) {
                canvas.drawOval(drawRect, bitmapPaint);
                canvas.drawOval(borderRect, borderPaint);
            } else {
                canvas.drawOval(drawRect, bitmapPaint);
            }
        } else {
            if (borderWidth > 0) {
                // The fill radius is clamped at 0, while the stroke uses cornerRadius as given.
                canvas.drawRoundRect(drawRect, Math.max(cornerRadius, 0), Math.max(cornerRadius, 0), bitmapPaint);
                canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
            } else {
                if(getShapeType()==1){
                    //For halfRoundedRect Corner Radius Top (LEFT,RIGHT)
                    canvas.drawRoundRect(drawRect,cornerRadius, cornerRadius, bitmapPaint);
                    // Covers the lower rounded corners with a plain rectangle from y =
                    // cornerRadius down to fillHeight, so only the top corners look round. With
                    // cornerRadius 12 and a fill size of 300x200 it fills (0, 12, 300, 200). The
                    // fill size has to match the bounds for the two shapes to line up.
                    canvas.drawRect(new RectF(0, cornerRadius, getFillWidth(), getFillHeight()), bitmapPaint);

                } else if(getShapeType()==2){
                    //For Normal RoundedRect/ FullCurvedRoundedRect
                    canvas.drawRoundRect(drawRect,cornerRadius, cornerRadius, bitmapPaint);

                }

            }
        }
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because everything outside the shape is left transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha, color filter, dither and filtering apply only to the bitmap fill, not to the
        // border.
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        bitmapPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public void setDither(boolean dither) {
        bitmapPaint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        bitmapPaint.setFilterBitmap(filter);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is the bitmap's pixel size, whatever the border.
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }

    public RoundedBitmapDrawable setCornerRadius(float r) {
        // Like setBorderWidth, setBorderColor and setOval, this does not call invalidateSelf, so
        // the change shows on the next draw.
        cornerRadius = r;
        return this;
    }

    public RoundedBitmapDrawable setBorderWidth(int width) {
        // The stroke width updates at once, but borderRect keeps its old inset until
        // updateDrawMatrix runs again.
        borderWidth = width;
        borderPaint.setStrokeWidth(borderWidth);
        return this;
    }


    public RoundedBitmapDrawable setBorderColor(ColorStateList colors) {
        // Null gives a transparent color list; onStateChange reads the same stored list.
        borderColor = colors == null ? ColorStateList.valueOf(0) : colors;
        borderPaint.setColor(borderColor.getColorForState(getState(), DEFAULT_BORDER_COLOR));
        return this;
    }


    public RoundedBitmapDrawable setOval(boolean o) {
        oval = o;
        return this;
    }


    public RoundedBitmapDrawable setScaleType(ImageView.ScaleType type) {
        // Null falls back to FIT_CENTER, and the matrix is rebuilt only when the type actually
        // changes.
        if (type == null) {
            type = ImageView.ScaleType.FIT_CENTER;
        }
        if (scaleType != type) {
            scaleType = type;
            updateDrawMatrix();
        }
        return this;
    }

}
