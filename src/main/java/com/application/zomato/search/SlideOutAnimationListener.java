/*
 * Completes hideListAnimated. In pager mode the activity shows the map fragment as soon as the
 * slide starts. On end, the activity shows the map cluster fragment, the fragment's slidingOut and
 * listVisible flags are cleared, and the list, its container and the loader are hidden.
 */
package com.application.zomato.search;

import android.view.View;
import android.view.animation.Animation;

import com.application.zomato.R;

class SlideOutAnimationListener implements Animation.AnimationListener {

    final SearchResultsFragment fragment;

    SlideOutAnimationListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        if (fragment.type.equals("pager")) {
            fragment.activity.showMapFragment();
        }
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        fragment.activity.showMapClusterFragment();
        fragment.slidingOut = false;
        fragment.listVisible = false;

        // The flags above are updated before this block, so a failure here, which is only printed,
        // still leaves the list marked hidden.
        try {
            if (fragment.type.equals("pager")) {
                // Pager mode also moves the list to the available height, the same place
                // showMapView uses.
                fragment.restaurantList.setY(fragment.getAvailableHeight());
                fragment.restaurantList.setVisibility(View.GONE);
                fragment.rootView.findViewById(R.id.res_list_container).setVisibility(View.GONE);
            } else {
                fragment.rootView.findViewById(R.id.res_list_container).setVisibility(View.GONE);
                fragment.restaurantList.setVisibility(View.GONE);
            }
            fragment.rootView.findViewById(R.id.loader_container).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
