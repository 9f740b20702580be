/*
 * Previous-page button: scrolls the list back by as many rows as are now visible. For example,
 * with rows 10 to 14 showing it scrolls to row 5.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

class NearByPrevPageListener implements View.OnClickListener {
    final CarNearByFragment fragment;

    NearByPrevPageListener(CarNearByFragment carNearByFragment) {
        this.fragment = carNearByFragment;
    }

    public void onClick(View view) {
        this.fragment.listView.smoothScrollToPosition(this.fragment.listView.getFirstVisiblePosition() - ((this.fragment.listView.getLastVisiblePosition() - this.fragment.listView.getFirstVisiblePosition()) + 1));
    }
}
