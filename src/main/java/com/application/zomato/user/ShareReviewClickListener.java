/*
 * Shares a review as plain text through the system chooser. It acts only while the page's
 * refreshOnResume flag is set and clears that flag. The text is the share_review string filled
 * with "restaurant name, locality", with a link ending in the review id appended. An analytics
 * event is sent before the share and a JumboAnalytics event after it.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.tracking.AnalyticsTracker;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Restaurant2;
import com.zomato.model.Review;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

class ShareReviewClickListener implements ClickListener
{
    final ReviewsAdapter page;
    final Restaurant2 restaurant;
    final Review review;

    ShareReviewClickListener(ReviewsAdapter reviewsAdapter, Restaurant2 restaurant2, Review review)
    {
        super();
        page = reviewsAdapter;
        restaurant = restaurant2;
        this.review = review;
    }

    @Override
    public void onClick(View view)
    {
        // Clearing the flag right away means a second tap does nothing until something sets it
        // again.
        if(page.reviewsPage.refreshOnResume)
        {
            AnalyticsTracker.sendEvent(page.reviewsPage, "Share", "Review", "");
            page.reviewsPage.refreshOnResume = false;
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Gives, for example, "Cafe X, Downtown", which fills the placeholder in the
            // share_review string.
            String restaurantText = (new StringBuilder()).append(restaurant.getName()).append(", ").append(restaurant.getLocality()).toString();
            String link = (new StringBuilder()).append(" http://share.example/review/").append(review.getIdValue()).toString();
	        String shareText = page.reviewsPage.getResources().getString(R.string.share_review, new Object[] {
		        restaurantText
	        })+link;
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
	        // createChooser makes the user pick the target app each time, with
	        // toast_share_longpress as the chooser title.
	        page.reviewsPage.startActivity(Intent.createChooser(intent, page.reviewsPage.getResources().getString(R.string.toast_share_longpress)));
            JumboAnalytics.trackJEvent(page.reviewsPage, JEvent.of("share","review"), link, "");
        }
    }
}
