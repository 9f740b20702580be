/*
 * Draws the showcase in three steps: erase fills an offscreen bitmap with translucent black,
 * drawShowcase clears a circle of fixed radius at the target point, and drawToCanvas copies the
 * bitmap onto the view's canvas. erase must run before drawShowcase on each frame, or earlier
 * circles stay cut out.
 */
package com.library.zomato.ordering.firstRunOverlay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.library.zomato.ordering.R;

/**
 * Draws an overlay: the dimmed background, with a clear circle cut out around the target by the
 * eraser paint.
 */
class StandardShowcaseDrawer implements ShowcaseDrawer {

    protected final Paint eraserPaint;
    protected final Paint basicPaint;
    /**
     * Alpha 178 of 255, about 70% opaque black.
     */
    protected int backgroundColour = Color.argb(178, 0, 0, 0);
    private final float showcaseRadius;

    public StandardShowcaseDrawer(Resources resources) {
        eraserPaint = new Paint();
        eraserPaint.setColor(0xFFFFFF);
        eraserPaint.setAlpha(0);
        // With MULTIPLY, the result alpha is source alpha times destination alpha, so this
        // zero-alpha paint leaves a fully transparent hole.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        eraserPaint.setAntiAlias(true);
        basicPaint = new Paint();
        showcaseRadius = resources.getDimension(R.dimen.showcase_radius);
    }

    @Override
    public void drawShowcase(Bitmap buffer, float x, float y, float scaleMultiplier, ViewTarget target) {
        Canvas bufferCanvas = new Canvas(buffer);
        bufferCanvas.drawCircle(x, y, showcaseRadius * scaleMultiplier, eraserPaint);
    }

    @Override
    public void setShowcaseColour(int color) {
        // setColor also replaces the alpha, so a colour with nonzero alpha no longer clears the
        // circle fully.
        eraserPaint.setColor(color);
    }

    @Override
    public void erase(Bitmap buffer) {
        buffer.eraseColor(backgroundColour);
    }

    @Override
    public void drawToCanvas(Canvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, 0, 0, basicPaint);
    }

    @Override
    public int getShowcaseWidth() {
        // The diameter is truncated to an int; a radius of 94.5 px gives 189.
        return (int) (showcaseRadius * 2);
    }

    @Override
    public int getShowcaseHeight() {
        return (int) (showcaseRadius * 2);
    }

    @Override
    public float getBlockedRadius() {
        return showcaseRadius;
    }

    @Override
    public void setBackgroundColour(int backgroundColor) {
        this.backgroundColour = backgroundColor;
    }
}
