/*
 * On click, starts FeedBackActivity from the summary screen. It passes the summary's orderId under
 * "order_id" and the booking's diner e-mail under "user_email", both read at click time.
 */
package com.zomato.android.book.activities;

import android.content.Intent;
import android.view.View;

/**
 * Opens the feedback form for the booking shown, with its order id and the diner's e-mail.
 */
class FeedbackFormClickListener implements View.OnClickListener {

    final BookingSummary summary;

    FeedbackFormClickListener(BookingSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(summary, FeedBackActivity.class);
        intent.putExtra("order_id", summary.orderId);
        intent.putExtra("user_email", summary.bookingDetails.getDinerEmail());
        summary.startActivity(intent);
    }
}
