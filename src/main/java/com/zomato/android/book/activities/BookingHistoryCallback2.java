/*
 * Receives a page of booking history for BookingHistoryActivity, stores it, advances the
 * activity's offset and hands the bookings to a BookingsPagerAdapter created on first use. A null
 * result or a cancel hides loading and shows the no-content view.
 */
package com.zomato.android.book.activities;

import com.zomato.android.book.adapters.BookingsPagerAdapter;
import com.zomato.android.book.models.BookingHistory;
import com.zomato.android.book.util.ViewUtils;
import com.zomato.listeners.ActionCallback;

class BookingHistoryCallback2 implements ActionCallback
{
    final BookingHistoryActivity activity;
    
    BookingHistoryCallback2(final BookingHistoryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onComplete() {
    }
    
    @Override
    public void onDataReceived(final Object result) {
        // Results that arrive after the activity is no longer active are dropped.
        if (!ViewUtils.isActivityActive(this.activity)) {
            return;
        }
        if (result != null) {
            this.activity.bookingHistory = (BookingHistory)result;
            if (this.activity.bookingHistory.getBookings() != null && !this.activity.bookingHistory.getBookings().isEmpty()) {
                // The offset grows by the number of bookings received, so 10 plus a page of 5
                // gives 15; a null or empty page leaves it unchanged.
                this.activity.offset += this.activity.bookingHistory.getBookings().size();
            }
            // The adapter and tab strip are wired only once; later pages go to the same adapter.
            if (this.activity.adapter == null) {
                this.activity.adapter = new BookingsPagerAdapter(this.activity);
                this.activity.viewPager.setAdapter(this.activity.adapter);
                this.activity.tabStrip.setViewPager(this.activity.viewPager);
            }
            this.activity.adapter.distributeBookings(this.activity.bookingHistory);
            this.activity.toggleLoading(8);
        }
        else {
            this.onCancel();
        }
    }
    
    @Override
    public void onCancel() {
        this.activity.toggleLoading(8);
        this.activity.showNoContent();
    }
}
