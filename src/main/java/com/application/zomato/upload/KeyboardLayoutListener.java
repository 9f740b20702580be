/*
 * Runs on every layout pass and takes the height of the whole window minus the content view and a
 * fixed offset as the keyboard's height.
 */
package com.application.zomato.upload;

import android.view.View;
import android.view.ViewTreeObserver;

import com.application.zomato.R;

/**
 * Hides the horizontal scroll view once the keyboard is closed.
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CheckinDetails details;
    final int offset;

    KeyboardLayoutListener(CheckinDetails details, int offset) {
        this.details = details;
        this.offset = offset;
    }

    @Override
    public void onGlobalLayout() {
        // Example: a root of 1920, content of 1100 and offset of 75 give 745, read as keyboard
        // open; a difference of 100 or less counts as closed.
        int heightDiff = details.rootView.getRootView()
                .getHeight()
                - details.rootView.getHeight() - offset;
        if (heightDiff <= 100) {
            // keyboard down
            if (details.findViewById(R.id.horiz_scroll) != null
                    && details.findViewById(R.id.horiz_scroll)
                    .getVisibility() == View.VISIBLE) {
                details.findViewById(R.id.horiz_scroll).setVisibility(
                        View.GONE);
            }
        }
    }
}
