/*
 * Tracks the review's length on each edit, storing it on the activity and driving a counter that
 * is shown below 140 characters and hidden at or above it.
 */
package com.application.zomato.upload.reviews;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

class ReviewTextWatcher implements TextWatcher {
    final TextView counter;
    final ReviewRestaurant activity;

    ReviewTextWatcher(ReviewRestaurant activity, TextView counter) {
        this.activity = activity;
        this.counter = counter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.reviewLength = s.length();
        // Example: 139 characters shows "139/140" and makes the counter visible if it was gone;
        // one more character hides it, and no text is set while hidden.
        if (this.activity.reviewLength >= 140) {
            if (this.counter.getVisibility() == View.VISIBLE) {
                this.counter.setVisibility(View.GONE);
            }
        } else if (this.counter.getVisibility() == View.GONE) {
            this.counter.setText(this.activity.reviewLength + "/140");
            this.counter.setVisibility(View.VISIBLE);
        } else {
            this.counter.setText(this.activity.reviewLength + "/140");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
