/*
 * Animation callback that finishes closing the filters panel. When the animation ends it marks the
 * panel as not shown (state 0) and hides the filters page and accept button. It also clears
 * filterOpened on the search-results activity and calls animateMyLocationFab(true) and
 * animateMapFab(true) on it. Finally it hides the fragment through a fragment transaction.
 */
package com.application.zomato.searchLegacy;

import android.view.View;
import android.view.animation.Animation;

import com.application.zomato.search.SearchResultsActivity;
import com.crashlytics.android.Crashlytics;
import com.zomato.core.model.DeviceUtils;

class HideFragmentAnimationListener implements Animation.AnimationListener {
    final FilterFragment fragment;

    HideFragmentAnimationListener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.isFiltersShown = false;
        fragment.filtersPanelState = 0;
        // The view and activity work runs only while the fragment is attached; the two flags above
        // are reset either way.
        if (fragment.isAdded()) {
            fragment.filtersPage.setVisibility(View.GONE);
            fragment.isAcceptVisible = false;
            ((SearchResultsActivity) fragment.activity).filterOpened = false;
            fragment.acceptButton.setVisibility(View.GONE);
            ((SearchResultsActivity) fragment.activity).animateMyLocationFab(true);
            ((SearchResultsActivity) fragment.activity).animateMapFab(true);
            if (fragment.isAdded() && !DeviceUtils.isActivityDead(fragment.activity)) {
                // The hide transaction also needs a live activity per DeviceUtils. If committing
                // it throws, the exception is printed and logged to Crashlytics instead of
                // escaping the animation callback.
                try {
                    if (fragment.getActivity() != null && fragment.getActivity().getSupportFragmentManager() != null)
                        fragment.getActivity().getSupportFragmentManager().beginTransaction().hide(fragment).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
