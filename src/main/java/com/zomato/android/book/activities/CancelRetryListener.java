/*
 * Retry click for the cancellation no-content view shown while the network was available: it calls
 * cancelBooking on the callback's summary again and hides the view with INVISIBLE, so it keeps its
 * space.
 */
package com.zomato.android.book.activities;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.EmptyStates.NoContentView;

class CancelRetryListener implements ClickListener
{
    final NoContentView view;
    final CancelBookingCallback callback;
    
    CancelRetryListener(final CancelBookingCallback callback, final NoContentView view) {
        this.callback = callback;
        this.view = view;
    }
    
    @Override
    public void onClick(final View view) {
        this.callback.summary.cancelBooking();
        this.view.setVisibility(View.INVISIBLE);
    }
}
