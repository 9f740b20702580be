/*
 * Shows or hides the up and down arrows of BoschCollectionList as its list scrolls, and rebinds
 * their page-scroll click handlers on every scroll callback.
 */
package com.application.zomato.bosch;

import android.view.View;
import android.widget.AbsListView;

class CollectionScrollListener implements AbsListView.OnScrollListener {
    final BoschCollectionList collectionList;

    CollectionScrollListener(BoschCollectionList collectionList) {
        this.collectionList = collectionList;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops, the down arrow is shown again, even if the last item is in view.
        if(scrollState == SCROLL_STATE_IDLE) {
            collectionList.scrollDownView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(firstVisibleItem == 0) {
            collectionList.scrollUpView.setVisibility(View.GONE);
        } else {
            collectionList.scrollUpView.setVisibility(View.VISIBLE);
        }
        // The down arrow hides only when the last item is visible: first 5, visible 5 and total 10
        // give 10 == 10.
        if((firstVisibleItem + visibleItemCount) == totalItemCount) {
            collectionList.scrollDownView.setVisibility(View.GONE);
        } else {
            collectionList.scrollDownView.setVisibility(View.VISIBLE);
        }

        collectionList.scrollUpView.setOnClickListener(new ScrollPrevClickListener(this));
        collectionList.scrollDownView.setOnClickListener(new ScrollNextClickListener(this));
    }
}
