/*
 * Refresh click for the cancellation no-content view shown when no network was available: it calls
 * the summary's cancelBooking again and makes the view invisible, so it keeps its layout space.
 */
package com.zomato.android.book.activities;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.EmptyStates.NoContentView;

class CancelRefreshListener implements ClickListener
{
    final NoContentView view;
    final CancelBookingCallback callback;
    
    CancelRefreshListener(final CancelBookingCallback callback, final NoContentView view) {
        this.callback = callback;
        this.view = view;
    }
    
    @Override
    public void onClick(final View view) {
        this.callback.summary.cancelBooking();
        this.view.setVisibility(View.INVISIBLE);
    }
}
