/*
 * Supplies FABUnit with a drawn plus icon instead of an image: two crossed filled bars centred in
 * the drawable.
 */
package com.application.zomato.utils.fab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * A floating action button whose icon is a plus sign in plusColor.
 */
class AddFAB extends FABUnit {

    /**
     * Read when the icon is built, so a change shows only after the background is rebuilt.
     */
    int plusColor = 0xffffffff;

    AddFAB(Context context) {
        super(context);
    }

    @Override
    Drawable getIconDrawable() {
        // Sizes in pixels from 14dp: at density 2 the plus is 28px wide with 4px bars.
        final float size = getResources().getDisplayMetrics().density * 14;
        final float half = size / 2f;
        final float thickness = size / 7f;
        Shape plus = new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                // Centre of the shape's own size, which the ShapeDrawable resizes to its bounds.
                float cx = getWidth() / 2f;
                float cy = getHeight() / 2f;
                canvas.drawRect(cx - half, cy - thickness / 2f, cx + half, cy + thickness / 2f, paint);
                canvas.drawRect(cx - thickness / 2f, cy - half, cx + thickness / 2f, cy + half, paint);
            }
        };
        ShapeDrawable drawable = new ShapeDrawable(plus);
        drawable.getPaint().setColor(plusColor);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        drawable.getPaint().setAntiAlias(true);
        return drawable;
    }
}
