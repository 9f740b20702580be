/*
 * Each listener holds the whole number array and one index, both fixed at construction. On click
 * it dials the trimmed number at that index as a tel: URI.
 */
package com.zomato.android.book.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialler with one of the restaurant's numbers.
 */
class PhoneClickListener implements View.OnClickListener {

    final BookingSummary summary;
    final String[] phones;
    final int index;

    PhoneClickListener(BookingSummary summary, String[] phones, int index) {
        this.summary = summary;
        this.phones = phones;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        summary.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones[index].trim())));
    }
}
