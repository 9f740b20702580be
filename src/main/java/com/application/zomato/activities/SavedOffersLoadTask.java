/*
 * Fetches one page of saved offers, asking for ten at the screen's start offset through the
 * response cache, then updates the list and footer on the UI thread. An offset of 0, or no
 * existing list, is treated as the first page. Later offsets go through the saved page and the
 * footer, which shows a spinner while loading and a retry message after a failure.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.OfferSummary;

class SavedOffersLoadTask extends AsyncTask<Void, Void, Void> {
    final SavedOffers offers;
    private OfferSummary laterPage;

    SavedOffersLoadTask(SavedOffers offers) {
        super();
        this.offers = offers;
    }

    protected Void doInBackground(Void avoid[]) {
        OfferSummary summary = (OfferSummary) CacheManager.get(((AppUtils.BASE_URL + "getsavedoffers.json/") + "?start=" + offers.startOffset + "&count=" + 10) + AppUtils.getUrlParams(offers.getApplicationContext()), "SAVED_OFFERS", 86400);
        // A null or empty response changes nothing here; onPostExecute then relies on
        // isLoadSuccessful alone.
        if (summary != null && summary.getOffers() != null && summary.getOffers().size() > 0) {
            // A later page is kept and appended on the UI thread; the first page replaces the list
            // and sets the total used to stop paging.
            if (offers.startOffset > 0 && offers.offers != null) {
                laterPage = summary;
            } else {
                offers.offers = summary.getOffers();
                offers.totalCount = summary.getTotalSavedOffers();
            }
        }
        return null;
    }

    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (laterPage != null) {
            offers.offers.addAll(laterPage.getOffers());
        }
        if (offers.isLoadSuccessful()) {
            if (offers.offers == null || offers.offers.isEmpty()) {
                offers.findViewById(R.id.saved_offers_list_contianer).setVisibility(View.GONE);
                offers.findViewById(R.id.saved_offers_loader).setVisibility(View.GONE);
                offers.showEmptyState();
            } else if (offers.startOffset > 0 && offers.adapter != null) {
                offers.loading = false;
                offers.adapter.remove(offers.footerOffer);
                offers.adapter.notifyDataSetChanged();
            } else {
                offers.appendOffers();
            }
        } else {
            // On failure, a later page swaps the footer to id -2, removing and re-adding it so it
            // stays last and the adapter renders the retry text; a failed first page hides the
            // list and loader.
            offers.showError();
            if (offers.startOffset > 0) {
                offers.loading = false;
                if (offers.adapter != null) {
                    offers.adapter.remove(offers.footerOffer);
                    offers.footerOffer.setOfferId(-2);
                    offers.adapter.add(offers.footerOffer);
                    offers.adapter.notifyDataSetChanged();
                }
            } else {
                offers.findViewById(R.id.saved_offers_list_contianer).setVisibility(View.GONE);
                offers.findViewById(R.id.saved_offers_loader).setVisibility(View.GONE);
            }
        }
    }


}
