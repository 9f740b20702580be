/*
 * Shrinks the photo from its full bounds (imageWidth/imageHeight at offsetX/offsetY) to the
 * thumbnail bounds. Each frame moves size and position linearly by the animated fraction through
 * setImageBounds and colours the background from zoomHelper.
 */
package com.application.zomato.restaurant;

import android.animation.ValueAnimator;
import android.graphics.Color;

class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final FullScreenPhotoFragment fragment;

    CollapseUpdateListener(FullScreenPhotoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // The animator must produce Float values, as ValueAnimator.ofFloat does, or this cast
        // throws ClassCastException.
        float fraction = (Float) animation.getAnimatedValue();
        // E.g. imageWidth 1080, thumbWidth 200, fraction 0.5 gives 1080 + (−880 × 0.5) = 640; the
        // int cast truncates.
        int width = (int) (fragment.imageWidth + (fragment.thumbWidth - fragment.imageWidth) * fraction);
        int height = (int) (fragment.imageHeight + (fragment.thumbHeight - fragment.imageHeight) * fraction);
        float x = fragment.offsetX + (fragment.thumbX - fragment.offsetX) * fraction;
        float y = fragment.offsetY + (fragment.thumbY - fragment.offsetY) * fraction;
        fragment.setImageBounds(x, y, width, height);

        int color = (Integer) fragment.zoomHelper.evaluate(fraction, Color.BLACK, Color.BLACK);
        fragment.backgroundView.setBackgroundColor(color);
    }
}
