/*
 * Fades the newly selected page's overlay and decides whether to request more photos. The
 * activity's zoomed flag holds off a second request until a later selection sees the adapter count
 * grow past pageCount.
 */
package com.application.zomato.restaurant;

class PhotoPageChangeListener
    implements android.support.v4.view.ViewPager.OnPageChangeListener
{
    final FullScreenPhotoActivity activity;

    PhotoPageChangeListener(FullScreenPhotoActivity activity)
    {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int state)
    {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    public void onPageSelected(int position)
    {
        if (activity.zoomed)
        {
            if (activity.adapter.getCount() > activity.pageCount)
            {
                activity.zoomed = false;
                activity.pageCount = activity.adapter.getCount();
            }
            // The overlay fades over 200 ms after 1.8 s: the menu overlay in mode 2, the photo
            // overlay in modes 0, 1 and 5, and none in any other mode.
            if (activity.mode == 2)
            {
                ((FullScreenPhotoFragment)activity.adapter.getFragment(position)).menuOverlayHouse.animate().alpha(0.0F).setDuration(200L).setStartDelay(1800L).start();
            } else
            if (activity.mode == 0 || activity.mode == 1 || activity.mode == 5)
            {
                ((FullScreenPhotoFragment)activity.adapter.getFragment(position)).photoOverlayHouse.animate().alpha(0.0F).setDuration(200L).setStartDelay(1800L).start();
            }
        }
        // Loads when the page is within maxPhotos of the end. E.g. count 20 and maxPhotos 5 at
        // position 15 gives 20 ≤ 20, so it loads; at position 14 it gives 20 ≤ 19, so it does not.
        if (!activity.zoomed && activity.adapter.getCount() <= activity.maxPhotos + position && (activity.presenter == null || activity.presenter.isMoreAvailable()))
        {
            activity.initPresenter();
            activity.zoomed = true;
        }
    }
}
