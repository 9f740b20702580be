/*
 * Layout listener that hides the horizontal scroll strip once the gap between the window's root
 * height and the activity's root view height, less keyboardOffset, is at most 100 pixels.
 */
package com.application.zomato.activities;

import android.view.View;
import android.view.ViewTreeObserver;

import com.application.zomato.R;

class HorizScrollHider implements ViewTreeObserver.OnGlobalLayoutListener{
    final ExpertStoryActivity activity;
    final int keyboardOffset;

    HorizScrollHider(ExpertStoryActivity activity, int keyboardOffset) {
        this.activity = activity;
        this.keyboardOffset = keyboardOffset;
    }

    @Override
    public void onGlobalLayout() {
        // Example: 1920 - 1800 - 50 = 70, which is at most 100, so a visible strip is hidden; a
        // gap of 900 leaves it alone.
        if(activity.rootView.getRootView().getHeight() - activity.rootView.getHeight() - keyboardOffset <= 100){
            if(activity.findViewById(R.id.horiz_scroll)!=null && activity.findViewById(R.id.horiz_scroll).getVisibility() == View.VISIBLE){
                activity.findViewById(R.id.horiz_scroll).setVisibility(View.GONE);
            }
        }
    }
}
