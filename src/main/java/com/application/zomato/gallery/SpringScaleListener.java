/*
 * Drives a view's scale from a rebound Spring. On each update, the spring's current value becomes
 * both the X and Y scale of the target view, about the pivot given at construction.
 */
package com.application.zomato.gallery;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

class SpringScaleListener extends SimpleSpringListener {
    final ZPhotoTagging tagging;
    final View view;
    final float pivotX;
    final float pivotY;

SpringScaleListener(ZPhotoTagging photoTagging, View targetView, float pivotX, float pivotY)
    {
        this.tagging = photoTagging;
        this.view = targetView;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public void onSpringAtRest(Spring spring)
    {
        super.onSpringAtRest(spring);
    }

    @Override
    public void onSpringUpdate(Spring spring)
    {
        float scale = (float)spring.getCurrentValue();
        // The pivot is set before the scale so each frame scales about that point. For example,
        // value 0.5 with pivot 0, 0 shrinks the view toward its top-left corner.
        this.view.setPivotX(this.pivotX);
        this.view.setPivotY(this.pivotY);
        this.view.setScaleX(scale);
        this.view.setScaleY(scale);
    }
}
