/*
 * Runnable that shows the filters page and starts the given animation on it. It does nothing if
 * the fragment is no longer added when it runs.
 */
package com.application.zomato.searchLegacy;

import android.view.View;
import android.view.animation.Animation;

class ShowViewRunnable implements Runnable {
    final Animation animation;
    final FilterFragment fragment;

    ShowViewRunnable(FilterFragment filterFragment, Animation animation) {
        this.fragment = filterFragment;
        this.animation = animation;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.filtersPage.setVisibility(View.VISIBLE);
            fragment.filtersPage.startAnimation(this.animation);
        }
    }
}
