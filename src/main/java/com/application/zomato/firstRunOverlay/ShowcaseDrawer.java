/*
 * Contract for drawing the showcase overlay: colour and alpha, a bitmap placed with a scale, and
 * copying a buffer bitmap onto a Canvas.
 */
package com.application.zomato.firstRunOverlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;

interface ShowcaseDrawer {
    void setColor(int color);

    void drawBitmap(Bitmap bitmap, float left, float top, float scale, ViewPointProvider viewPointProvider);

    void setBitmap(Bitmap bitmap);

    void drawOnCanvas(Canvas canvas, Bitmap mBitmapBuffer);

    void setAlpha(int alpha);

    float getScale();
}
