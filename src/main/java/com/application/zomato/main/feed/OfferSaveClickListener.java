/*
 * Saves or removes an offer for a signed-in user. The choice follows the text colour of the row's
 * distance view after the adapter's presenter toggles it. A signed-out tap opens login instead,
 * and every tap logs an event with the row's one-based position.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.upload.UploadManager2;
import com.zomato.model.Offer;

class OfferSaveClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final FeedItemViewHolder itemView;
    final Offer dishItem;
    final RestaurantDetails restaurant;
    final int position;

    OfferSaveClickListener (FeedAdapter adapter, FeedItemViewHolder itemView, Offer dishItem,
                            RestaurantDetails restaurant, int position){
        this.adapter = adapter;
        this.itemView = itemView;
        this.dishItem = dishItem;
        this.restaurant = restaurant;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        String event = "saved_offer";
        if(AppUtils.isLoggedIn(adapter.context)){
            // The toggle must run first, because both the event name and the request code read the
            // colour it sets.
            adapter.presenter.toggleFollow(itemView.distanceText);
            if(itemView.distanceText.getCurrentTextColor() == adapter.context.getResources().getColor(R.color.color_red))
                event = "removed_offer";
            else
                event = "saved_offer";

            // Red after the toggle sends 1511 and matches "removed_offer"; any other colour sends
            // 1510 and matches "saved_offer".
            UploadManager2.refreshUserState(dishItem.getOfferId(), itemView.distanceText.getCurrentTextColor() == adapter.context.getResources().getColor(R.color.color_red) ? 1511 : 1510, restaurant.getId());
        }else{
            AppUtils.openLogin(false, adapter.activity);
        }

        // Signed-out taps still log the default "saved_offer".
        adapter.eventLogger.logEvent(event, "", (position+1)+"");
    }
}
