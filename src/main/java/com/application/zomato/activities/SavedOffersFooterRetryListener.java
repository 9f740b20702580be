/*
 * Retry footer handler that turns the footer back into a loading spinner, marks the screen as
 * loading and fetches the next page again.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

class SavedOffersFooterRetryListener implements android.view.View.OnClickListener {
    final SavedOffersAdapter adapter;

    SavedOffersFooterRetryListener(SavedOffersAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public void onClick(View view) {
        adapter.offers.loading = true;
        adapter.offers.footerOffer.setOfferId(-1);
        if (adapter.offers.adapter != null) {
            adapter.offers.adapter.notifyDataSetChanged();
        }
        // The restart offset is one less than the list size, so with 21 entries the request asks
        // from start 20.
        adapter.offers.startOffset = adapter.offers.offers.size() - 1;
        (new SavedOffersLoadTask(adapter.offers)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

}
