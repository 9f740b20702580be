package com.application.zomato.activities;

import android.os.AsyncTask;
import android.widget.AbsListView;

/**
 * Loads the next page of saved offers when the list is scrolled to its end.
 */
class SavedOffersScrollListener implements android.widget.AbsListView.OnScrollListener {
    final SavedOffers offers;

    SavedOffersScrollListener(SavedOffers offers) {
        super();
        this.offers = offers;
    }

    public void onScrollStateChanged(AbsListView abslistview, int i) {
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        // Loads only while more offers exist, no load is running, and no footer row is already
        // shown, which keeps one request at a time.
        if (i + j >= k && k < offers.totalCount && !offers.loading && offers.adapter != null && offers.listView.findViewWithTag("footer") == null) {
            offers.loading = true;
            // The next page starts after the k rows already in the list.
            offers.startOffset = k;
            (new SavedOffersLoadTask(offers)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            // Id -1 makes the adapter draw this row as the loading footer.
            offers.footerOffer.setOfferId(-1);
            offers.adapter.add(offers.footerOffer);
        }
    }


}
