/*
 * Posted by TagClickListener, it shows the horizontal scroll area and its separator in the root
 * view and then asks the tag editor to take focus.
 */
package com.application.zomato.views;

import android.view.View;

import com.application.zomato.R;

class TagScrollRunnable implements Runnable {

    final TagClickListener clickListener;
    TagScrollRunnable(TagClickListener t) {
        clickListener = t;
    }

    @Override
    public void run() {

        clickListener.tagEditText.rootView.findViewById(R.id.horiz_scroll).setVisibility(View.VISIBLE);
        clickListener.tagEditText.rootView.findViewById(R.id.horiz_scroll_separator).setVisibility(View.VISIBLE);
        clickListener.tagEditText.requestFocus();
    }
}
