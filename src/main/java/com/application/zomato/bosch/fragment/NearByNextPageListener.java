/*
 * Next-page button: scrolls the list forward by as many rows as are now visible. For example, with
 * rows 5 to 9 showing it scrolls to row 10.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

class NearByNextPageListener implements View.OnClickListener {
    final CarNearByFragment fragment;

    NearByNextPageListener(CarNearByFragment carNearByFragment) {
        this.fragment = carNearByFragment;
    }

    public void onClick(View view) {
        this.fragment.listView.smoothScrollToPosition(this.fragment.listView.getFirstVisiblePosition() + ((this.fragment.listView.getLastVisiblePosition() - this.fragment.listView.getFirstVisiblePosition()) + 1));
    }
}
