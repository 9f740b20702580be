/*
 * Scrolls the collection list one page down to first + (last - first + 1), so first 3 and last 7
 * target position 8.
 */
package com.application.zomato.bosch;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
    final BoschCollectionList list;

    NextPageClickListener(BoschCollectionList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.listView.smoothScrollToPosition(list.listView.getFirstVisiblePosition() + (list.listView.getLastVisiblePosition() - list.listView.getFirstVisiblePosition() + 1));
    }
}
