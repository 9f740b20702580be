/*
 * Retry click handler for the booking history no-content view: it asks BookingHistoryActivity to
 * load history again, then hides the NoContentView it was given.
 */
package com.zomato.android.book.activities;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.EmptyStates.NoContentView;

class BookingHistoryRetryListener implements ClickListener
{
    final BookingHistoryActivity activity;
    final NoContentView view;
    
    BookingHistoryRetryListener(final BookingHistoryActivity activity, final NoContentView view) {
        this.activity = activity;
        this.view = view;
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.loadHistory();
        this.view.setVisibility(View.GONE);
    }
}
