/*
 * Forwards only page selections to the fragment, so selectCurrentPage runs once per settled page
 * change and not during scrolling.
 */
package com.application.zomato.main;

import android.support.v4.view.ViewPager;

/**
 * Reloads the collections page that the tab strip lands on.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final CollectionContainerFragment fragment;

    PageChangeListener(CollectionContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Called with the new position, but the fragment is left to work out the current page
        // itself.
        fragment.selectCurrentPage();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
