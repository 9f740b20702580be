/*
 * Shrinks a layout's height from the check-in screen's currentSlide to zero. The height reached so
 * far is kept in that screen's shared slideOffset field.
 */
package com.application.zomato.activities;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

class CollapseRestaurantAnimation extends Animation {

    final RelativeLayout layout;

    final ChooseRestaurantForCheckin checkin;

    CollapseRestaurantAnimation(final ChooseRestaurantForCheckin checkin, final RelativeLayout layout) {
        this.checkin = checkin;

        this.layout = layout;
    }

    @Override
    public void cancel() {
        // On cancel, the height reached becomes the new starting height, so a later collapse
        // begins there and not from the old full height.
        this.checkin.currentSlide = this.checkin.slideOffset;
        super.cancel();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Height falls linearly with progress: with currentSlide 400, interpolatedTime 0.25 gives
        // 300 and 1.0 gives 0.
        this.checkin.slideOffset = (int) ((1.0f - interpolatedTime) * this.checkin.currentSlide);
        this.layout.getLayoutParams().height = this.checkin.slideOffset;
        this.layout.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
