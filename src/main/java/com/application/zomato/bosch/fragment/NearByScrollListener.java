/*
 * Shows or hides the nearby list's arrows as it scrolls. The up arrow is hidden while row 0 is
 * first, and the down arrow while the last row is visible. For example, with 20 rows, 15 + 5
 * visible = 20 hides it.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;
import android.widget.AbsListView;

class NearByScrollListener implements AbsListView.OnScrollListener {
    final CarNearByFragment fragment;

    NearByScrollListener(CarNearByFragment carNearByFragment) {
        this.fragment = carNearByFragment;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            this.fragment.scrollUpView.setVisibility(View.GONE);
        } else {
            this.fragment.scrollUpView.setVisibility(View.VISIBLE);
        }
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            this.fragment.scrollDownView.setVisibility(View.GONE);
        } else {
            this.fragment.scrollDownView.setVisibility(View.VISIBLE);
        }
    }
}
