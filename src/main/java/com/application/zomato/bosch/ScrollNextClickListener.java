/*
 * Scroll-arrow version of the next-page jump, reached through CollectionScrollListener: the target
 * is last visible + 1, so first 3 and last 7 give 8.
 */
package com.application.zomato.bosch;

import android.view.View;

class ScrollNextClickListener implements View.OnClickListener {
    final CollectionScrollListener parent;

    ScrollNextClickListener(CollectionScrollListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.collectionList.listView.smoothScrollToPosition(parent.collectionList.listView.getFirstVisiblePosition() + (parent.collectionList.listView.getLastVisiblePosition() - parent.collectionList.listView.getFirstVisiblePosition() + 1));
    }
}
