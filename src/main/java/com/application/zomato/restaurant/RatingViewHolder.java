/*
 * Looks up the rating panel's views once from a root view and keeps them for the fragment and its
 * listeners. For example, RatingSubmitClickListener reads ratingBar, and TwitterLoginTask toggles
 * the progress on twitterShareButton.
 */
package com.application.zomato.restaurant;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.ui.android.Buttons.ZShareButton;

class RatingViewHolder {
    final RestaurantRatingFragment owner;
    RatingBar ratingBar;
    ZShareButton facebookShareButton;
    ZShareButton twitterShareButton;
    View clearButton;
    View submitButton;
    TextView ratingValue;
    View background;
    View ratingBarContainer;

    /**
     * findViewById returns null for any id not in the view's hierarchy. The casts to RatingBar and
     * ZShareButton fail if a matching id belongs to another view type.
     */
    public RatingViewHolder(RestaurantRatingFragment owner, View view) {
        this.owner = owner;
        this.ratingBar = (RatingBar) view.findViewById(R.id.ReviewRatingbar);
        this.facebookShareButton = (ZShareButton) view.findViewById(R.id.facebook_share);
        this.twitterShareButton = (ZShareButton) view.findViewById(R.id.twitter_share);
        this.clearButton = view.findViewById(R.id.rb_clear);
        this.submitButton = view.findViewById(R.id.rb_submit);
        this.ratingValue = (TextView) view.findViewById(R.id.rating_value);
        this.background = view.findViewById(R.id.view_rating_fragment_background);
        this.ratingBarContainer = view.findViewById(R.id.restaurant_rating_bar_container);
    }
}
