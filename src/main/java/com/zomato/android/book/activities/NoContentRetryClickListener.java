package com.zomato.android.book.activities;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.EmptyStates.NoContentView;

/**
 * Resubmits the booking and hides the no-content view while keeping its space (INVISIBLE).
 */
class NoContentRetryClickListener implements ClickListener
{

    final BookingResultCallback owner;
    final NoContentView view;

    NoContentRetryClickListener(BookingResultCallback owner, NoContentView noContentView)
    {
        this.owner = owner;
        view = noContentView;
    }

    public void onClick(View view)
    {
        owner.details.submitBooking();
        this.view.setVisibility(View.INVISIBLE);
    }
}
