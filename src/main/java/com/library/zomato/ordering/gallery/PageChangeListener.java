/*
 * Only page selection matters here: each newly selected position is handed to fillStuff, while
 * scroll progress and scroll-state changes are ignored.
 */
package com.library.zomato.ordering.gallery;

import android.support.v4.view.ViewPager;

/**
 * Shows the details of the photo paged to.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final ZGallery gallery;

    PageChangeListener(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        gallery.fillStuff(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
