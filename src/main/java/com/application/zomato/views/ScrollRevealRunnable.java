/*
 * When run, shows the horizontal scroll area and its separator in the tag editor's root view;
 * TagFocusListener posts it 200 ms after the editor gains focus.
 */
package com.application.zomato.views;

import android.view.View;

import com.application.zomato.R;

class ScrollRevealRunnable implements Runnable {

    final TagFocusListener focusListener;
    ScrollRevealRunnable(TagFocusListener t) {
        focusListener = t;
    }

    @Override
    public void run() {

        focusListener.tagEditText.rootView.findViewById(R.id.horiz_scroll).setVisibility(View.VISIBLE);
        focusListener.tagEditText.rootView.findViewById(R.id.horiz_scroll_separator).setVisibility(View.VISIBLE);
    }
}
