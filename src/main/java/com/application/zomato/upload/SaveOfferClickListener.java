/*
 * When a logged-in user taps it, saves or removes one offer for the page's restaurant. The choice
 * between the two depends on the tapped label's text colour and is sent to
 * UploadManager2.refreshUserState together with the offer and restaurant ids. A user who is not
 * logged in is sent to login instead, and the tap is tracked in both cases.
 */
package com.application.zomato.upload;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.model.Offer;

class SaveOfferClickListener implements View.OnClickListener {
    final CheckedInRestaurantPage page;
    final Offer offer;

    SaveOfferClickListener(CheckedInRestaurantPage page, Offer offer) {
        this.page = page;
        this.offer = offer;
    }

    @Override
    public void onClick(View arg0) {
        // These defaults also apply to logged-out taps, so those are tracked as saved_offer.
        int operationid = 1510;
        String buttonLabel = "saved_offer";
        if (AppUtils.isLoggedIn(page)) {
            // The listener must be attached to a TextView, because the check below casts the
            // clicked view to one.
            page.actionHelper.animateClick(arg0);
            // a red label means the offer was already saved, so this tap removes it
            if (((TextView) arg0).getCurrentTextColor() == page.getResources()
                    .getColor(R.color.color_red)) {
                operationid = 1511;
                buttonLabel = "removed_offer";
            }
            UploadManager2.refreshUserState(offer.getOfferId(), operationid,
                    page.restaurant.getId());
        } else {
            AppUtils.openLogin(false, page);
        }
        page.trackButtonTap(buttonLabel, page.emptyText);
    }

}
