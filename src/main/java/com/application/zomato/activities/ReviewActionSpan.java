/*
 * Clickable text span on the restaurant reviews screen that starts the review action and draws
 * itself bold, red and without underline.
 */
package com.application.zomato.activities;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class ReviewActionSpan extends ClickableSpan
{
    final RestaurantReviews reviews;
    
    ReviewActionSpan(RestaurantReviews restaurantReviews)
    {
        reviews = restaurantReviews;
    }

    public void onClick(View view)
    {
        // Ignored until a restaurant with a positive id is present, so taps before then do
        // nothing.
        if(reviews.restaurant != null && reviews.restaurant.getId() > 0)
            reviews.reviewAction(null);
    }

    public void updateDrawState(TextPaint textPaint)
    {
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
        textPaint.setTypeface(FontCache.getTypeface(reviews.getApplicationContext(), FontStyle.Bold));
        textPaint.setColor(reviews.getResources().getColor(R.color.z_red_feedback));
    }
}
