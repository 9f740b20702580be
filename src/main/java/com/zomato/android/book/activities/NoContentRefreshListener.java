/*
 * Refresh click on the empty-state view: it calls the summary's trackBookingOpen and then hides
 * the view. INVISIBLE keeps the view's space in the layout, unlike GONE.
 */
package com.zomato.android.book.activities;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.EmptyStates.NoContentView;

class NoContentRefreshListener implements ClickListener {

    final NoContentView noContentView;
    final BookingDetailsCallback parent;

    NoContentRefreshListener(BookingDetailsCallback parent, NoContentView noContentView) {
        this.parent = parent;
        this.noContentView = noContentView;
    }

    @Override
    public void onClick(View v) {
        parent.summary.trackBookingOpen();
        noContentView.setVisibility(View.INVISIBLE);
    }
}
