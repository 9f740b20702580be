/*
 * While the pager scrolls, keeps the current page's overlay fully opaque. Once the page has a
 * non-zero offset, it also sets the activity's zoomAnimate flag, which the auto-hide ticker checks
 * before toggling the overlay.
 */
package com.application.zomato.restaurant;

import android.view.View;

class PhotoScrollAlphaListener
    implements android.support.v4.view.ViewPager.OnPageChangeListener
{
    final FullScreenPhotoActivity activity;

    PhotoScrollAlphaListener(FullScreenPhotoActivity activity)
    {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int state)
    {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        if (positionOffset > 0.0F)
        {
            activity.zoomAnimate = true;
        }
        View overlay;
        // Modes 0, 1, 4 and 5 use the photo overlay; every other mode uses the menu overlay.
        if (activity.mode == 1 || activity.mode == 0 || activity.mode == 4 || activity.mode == 5)
        {
            overlay = ((FullScreenPhotoFragment)activity.adapter.getFragment(activity.pager.getCurrentItem())).photoOverlayHouse;
        } else
        {
            overlay = ((FullScreenPhotoFragment)activity.adapter.getFragment(activity.pager.getCurrentItem())).menuOverlayHouse;
        }
        overlay.setAlpha(1.0F);
    }

    public void onPageSelected(int position)
    {
    }
}
