package com.application.zomato.firstRunOverlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.widget.RelativeLayout;

/**
 * The first-run overlay: dims the screen and points at one target view. PositionRunnable moves
 * it onto its target once the target has been laid out.
 */
public class ShowcaseView extends RelativeLayout {

    final ShowcasePrefs showcasePrefs = new ShowcasePrefs(getContext());
    boolean hasNoTarget = true;
    PositionCallback positionCallback;

    private Bitmap bitmapBuffer;
    private int showcaseX = -1;
    private int showcaseY = -1;

    public ShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /** Makes the overlay buffer match the view's current size. */
    void updateBitmap() {
        if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
            return;
        }
        if (bitmapBuffer == null || bitmapBuffer.getWidth() != getMeasuredWidth()
                || bitmapBuffer.getHeight() != getMeasuredHeight()) {
            if (bitmapBuffer != null) {
                bitmapBuffer.recycle();
            }
            bitmapBuffer = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        }
    }

    /** Centres the showcase on a point of the screen. */
    void setShowcasePosition(Point point) {
        showcaseX = point.x;
        showcaseY = point.y;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (bitmapBuffer != null && !hasNoTarget && showcaseX >= 0 && showcaseY >= 0) {
            canvas.drawBitmap(bitmapBuffer, 0, 0, null);
        }
        super.dispatchDraw(canvas);
    }
}
