/*
 * Marks rating text in a notification as a clickable span that does nothing on click and draws
 * without the underline ClickableSpan adds by default.
 */
package com.application.zomato.user;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class RatingSpan extends ClickableSpan {
    final NotificationAdapter adapter;

    RatingSpan(NotificationAdapter notificationAdapter) {
        this.adapter = notificationAdapter;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
