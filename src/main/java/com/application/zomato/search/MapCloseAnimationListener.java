/*
 * Ends the collapse animation that collapseResults attaches to the list. While the slide-down
 * runs, it holds the activity's mapSwitchLocked flag. On end, it has the activity hide the list,
 * then releases the lock and turns off pager swiping. It also hides the header and the map
 * overlay, and gives the list bottom padding. Finally it sets the list container's layout height
 * to the full screen height.
 */
package com.application.zomato.search;

import android.view.View;
import android.view.animation.Animation;

import com.application.zomato.R;

class MapCloseAnimationListener implements Animation.AnimationListener {

    final SearchResultsFragment fragment;

    MapCloseAnimationListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        fragment.activity.mapSwitchLocked = true;
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        fragment.activity.hideRestaurantList();
        fragment.activity.mapSwitchLocked = false;
        fragment.activity.setPagerSwipeable(false);
        fragment.listHeader.setVisibility(View.GONE);
        fragment.restaurantList.setPadding(0, 0, 0, fragment.getResources().getDimensionPixelOffset(R.dimen.padding_biggest));
        // Alpha is reset to 0 so the next overlay fade to 0.7 starts from transparent.
        fragment.rootView.findViewById(R.id.map_overlay).setAlpha(0.0f);
        fragment.rootView.findViewById(R.id.map_overlay).setVisibility(View.GONE);
        fragment.activity.findViewById(R.id.restaurant_list_fragment_container).getLayoutParams().height = fragment.screenHeight;
    }
}
