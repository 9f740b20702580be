/*
 * Passes taps on the Next button to the fragment's abstract onNextClick; setNextEnabled switches
 * clickability on and off.
 */
package com.zomato.android.book.activities;

import android.view.View;

class NextButtonClickListener implements View.OnClickListener {

    final BaseCheckAvailabilityFragment fragment;

    NextButtonClickListener(BaseCheckAvailabilityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onNextClick();
    }
}
