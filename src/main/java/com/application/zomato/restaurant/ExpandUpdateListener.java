/*
 * Grows the photo from the thumbnail bounds to its full bounds, the mirror of the collapse
 * listener. Each frame moves size and position linearly by the animated fraction through
 * setImageBounds and colours the background from zoomHelper.
 */
package com.application.zomato.restaurant;

import android.animation.ValueAnimator;
import android.graphics.Color;

class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final FullScreenPhotoFragment fragment;

    ExpandUpdateListener(FullScreenPhotoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // Needs Float values from the animator, as ValueAnimator.ofFloat gives, or the cast
        // throws.
        float fraction = (Float) animation.getAnimatedValue();
        int width = (int) (fragment.thumbWidth + (fragment.imageWidth - fragment.thumbWidth) * fraction);
        // E.g. thumbHeight 150, imageHeight 1350, fraction 0.25 gives 150 + 1200 × 0.25 = 450.
        int height = (int) (fragment.thumbHeight + (fragment.imageHeight - fragment.thumbHeight) * fraction);
        float x = fragment.thumbX + (fragment.offsetX - fragment.thumbX) * fraction;
        float y = fragment.thumbY + (fragment.offsetY - fragment.thumbY) * fraction;
        fragment.setImageBounds(x, y, width, height);

        int color = (Integer) fragment.zoomHelper.evaluate(fraction, Color.BLACK, Color.BLACK);
        fragment.backgroundView.setBackgroundColor(color);
    }
}
