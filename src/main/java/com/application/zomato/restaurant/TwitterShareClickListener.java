/*
 * Twitter share handler. When Twitter is connected, it runs a preference task asking for the
 * opposite of the current selection. Otherwise it starts the Twitter web view for a result with
 * request code 9898, which goes back to the activity rather than this fragment.
 */
package com.application.zomato.restaurant;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.application.zomato.activities.TwitterWebviewActivity;
import com.zomato.listeners.ClickListener;

class TwitterShareClickListener implements ClickListener {
    final RestaurantRatingFragment owner;

    TwitterShareClickListener(RestaurantRatingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(@Nullable View v) {
        if (this.owner.twitterConnected) {
            new TwitterLoginTask(this, this.owner.app.getApplicationContext()).startPosting(!this.owner.twitterSelected);
            return;
        }
        this.owner.getActivity().startActivityForResult(new Intent(this.owner.getActivity(), TwitterWebviewActivity.class), 9898);
    }
}
