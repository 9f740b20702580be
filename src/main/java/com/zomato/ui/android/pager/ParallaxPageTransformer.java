/*
 * Gives ViewPager pages a parallax effect by shifting each configured child view sideways, by a
 * fraction of its width, as the page scrolls.
 */
package com.zomato.ui.android.pager;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ParallaxPageTransformer implements ViewPager.PageTransformer {

    private ParallaxLayer[] layers;
    private int pageMargin = 0;

    public ParallaxPageTransformer(ParallaxLayer... layerArray) {
        this.layers = layerArray;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void transformPage(View page, float position) {

        for (int i = 0; i < this.layers.length; i++) {
            View parallaxView = page.findViewById(this.layers[i].viewId);

            if (parallaxView != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                // Only pages partly on screen, with position strictly between -1 and 1, are
                // changed; other pages keep their last translation and scale.
                if (position > -1 && position < 1) {
                    // Example: a 400px-wide view at position 0.5 with factor 0.3 moves -60px.
                    parallaxView.setTranslationX(-(parallaxView.getWidth() * position * this.layers[i].translationFactor));
                    // With pageMargin at 0, the scale works out to 1, so pages keep their full
                    // size.
                    float scale = ((float) page.getWidth() - this.pageMargin) / page.getWidth();
                    if (position == 0) {
                        page.setScaleX(1);
                        page.setScaleY(1);
                    } else {
                        page.setScaleX(scale);
                        page.setScaleY(scale);
                    }
                }
            }
        }
    }
}
