/*
 * Toggles the current photo page's overlay between shown and hidden on each callback, at most once
 * per delayMillis. Touch state and the zoomAnimate flag on the activity decide whether a callback
 * toggles the overlay or only records where a touch went down.
 */
package com.application.zomato.restaurant;

import android.content.Context;
import android.view.View;

import com.zomato.ui.android.common.UiUtils;

class AutoHideTicker implements ResultCallback2
{
    int delayMillis;
    final FullScreenPhotoActivity activity;
    long lastTickTime;
    int pendingOffset;

    AutoHideTicker(FullScreenPhotoActivity activity)
    {
        this.activity = activity;
        // The int literal widens to -2147483647, so the first callback always passes the 300 ms
        // throttle.
        lastTickTime = 0x80000001;
        delayMillis = 300;
        pendingOffset = 0x80000001;
    }

    @Override
    public void onResult(Object result)
    {
        if (System.currentTimeMillis() - lastTickTime >= (long)delayMillis)
        {
            View view;
            if (activity.mode == 1 || activity.mode == 4 || activity.mode == 0 || activity.mode == 5)
            {
                view = ((FullScreenPhotoFragment)activity.adapter.getFragment(activity.pager.getCurrentItem())).photoOverlayHouse;
            } else
            {
                view = ((FullScreenPhotoFragment)activity.adapter.getFragment(activity.pager.getCurrentItem())).menuOverlayHouse;
            }
            // While a finger is down, only downY is saved and lastTickTime is left alone, so the
            // first callback after release passes the throttle at once.
            if (!activity.touchInterceptor.touching)
            {
                // E.g. downY 1880 with a 1920 px screen and a 56 px action bar gives 1880 ≥ 1864,
                // so that tick does not toggle.
                if (!activity.zoomAnimate && pendingOffset < UiUtils.getScreenHeight((Context) activity) - activity.getActionBarHeight())
                {
                    view.animate().alpha(view.getAlpha() <= 0.0F ? 1.0F : 0.0F).setDuration(100L).start();
                }
                lastTickTime = System.currentTimeMillis();
                pendingOffset = 0x80000001;
                return;
            } else
            {
                activity.zoomAnimate = false;
                pendingOffset = activity.touchInterceptor.downY;
                return;
            }
        } else
        {
            return;
        }
    }
}
