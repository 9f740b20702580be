/*
 * Scroll listener that starts the next saved-offers page and adds a spinner footer. It fires when
 * the last row comes into view, there are fewer rows than the total, nothing is loading and no
 * footer is on screen.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.widget.AbsListView;

class SavedOffersScrollListener implements android.widget.AbsListView.OnScrollListener {
    final SavedOffers offers;

    SavedOffersScrollListener(SavedOffers offers) {
        super();
        this.offers = offers;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount < offers.totalCount && !offers.loading && offers.adapter != null && offers.listView.findViewWithTag("footer") == null) {
            offers.loading = true;
            // The next page starts after the totalItemCount rows already in the list.
            offers.startOffset = totalItemCount;
            (new SavedOffersLoadTask(offers)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            // The footer is added after the task starts; the task's onPostExecute, which removes
            // the footer, is queued on this same UI thread and cannot run before this method
            // returns.
            offers.footerOffer.setOfferId(-1);
            offers.adapter.add(offers.footerOffer);
        }
    }


}
