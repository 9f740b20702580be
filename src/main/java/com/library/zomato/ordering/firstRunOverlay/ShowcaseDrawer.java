/*
 * Package-private set of drawing operations a showcase renderer must provide: drawing the
 * highlight into a bitmap at a point for a ViewTarget, setting colours, drawing a bitmap to a
 * canvas, and reporting width, height and blocked radius.
 */
package com.library.zomato.ordering.firstRunOverlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/*package*/ interface ShowcaseDrawer {

    public void drawShowcase(Bitmap buffer, float x, float y, float scaleMultipler, ViewTarget target);
    public void setShowcaseColour(int color);
    public void erase(Bitmap buffer);
    public void drawToCanvas(Canvas canvas, Bitmap bitmap);
    public int getShowcaseWidth();
    public int getShowcaseHeight();
    public float getBlockedRadius();
    public void setBackgroundColour(int mBackgroundColor);

}
