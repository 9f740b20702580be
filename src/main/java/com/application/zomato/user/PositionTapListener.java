/*
 * Click listener that holds a row position and passes it to the ReviewsAdapter to open that single
 * review.
 */
package com.application.zomato.user;

import android.view.View;

import com.zomato.listeners.ClickListener;

class PositionTapListener implements ClickListener
{
    final ReviewsAdapter page;
    final int position;
    
    PositionTapListener(ReviewsAdapter reviewsAdapter, int position)
    {
        super();
        page = reviewsAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        page.openIndividualReview(position);
    }
}
