/*
 * Scroll-arrow version of the previous-page jump, reached through CollectionScrollListener: the
 * target is first visible minus the visible count, so first 8 and last 12 give 3.
 */
package com.application.zomato.bosch;

import android.view.View;

class ScrollPrevClickListener implements View.OnClickListener {
    final CollectionScrollListener parent;

    ScrollPrevClickListener(CollectionScrollListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.collectionList.listView.smoothScrollToPosition(parent.collectionList.listView.getFirstVisiblePosition() - (parent.collectionList.listView.getLastVisiblePosition() - parent.collectionList.listView.getFirstVisiblePosition() + 1));
    }
}
