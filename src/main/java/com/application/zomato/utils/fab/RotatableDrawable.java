/*
 * Single-layer LayerDrawable that draws its wrapped drawable rotated by a settable angle, in
 * degrees, about the centre of its bounds.
 */
package com.application.zomato.utils.fab;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

class RotatableDrawable extends LayerDrawable {

    private float rotation;

    public RotatableDrawable(Drawable drawable) {
        super(new Drawable[] { drawable });
    }

    public float getRotation() {
        return rotation;
    }

    /**
     * ObjectAnimator drives the "rotation" property by name through this setter; invalidateSelf
     * requests a redraw at the new angle.
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the rotation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.rotate(rotation, getBounds().centerX(), getBounds().centerY());
        super.draw(canvas);
        canvas.restore();
    }
}
