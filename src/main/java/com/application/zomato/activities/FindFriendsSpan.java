/*
 * Clickable text span on the restaurant reviews screen that opens the find-friends screen for a
 * logged-in user and the login flow otherwise, and draws itself bold, red and without underline.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.ui.android.common.FontCache;

class FindFriendsSpan extends ClickableSpan
{
    final RestaurantReviews reviews;
    
    FindFriendsSpan(RestaurantReviews restaurantReviews)
    {
        reviews = restaurantReviews;
    }

    public void onClick(View view)
    {
        if(AppUtils.isLoggedIn(reviews.activity))
        {
            Intent findFriendsIntent = new Intent(reviews, FindFriends.class);
            reviews.startActivity(findFriendsIntent);
        } else
        {
            AppUtils.openLogin(false, reviews.activity);
        }
    }

    public void updateDrawState(TextPaint textPaint)
    {
        // The base call applies the default link colour and underline first, and the lines after
        // it override both.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
		textPaint.setTypeface(FontCache.getTypeface(reviews.getApplicationContext(), com.zomato.ui.android.common.FontStyle.Bold));
        textPaint.setColor(reviews.getResources().getColor(R.color.z_red_feedback));
    }
}
