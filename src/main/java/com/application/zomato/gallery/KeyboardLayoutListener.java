/*
 * Layout listener on ZPhotoCommentsLikes that measures how much shorter anchorView is than its
 * root view; when that gap is small, it hides the horizontal scroll strip and its separator.
 */
package com.application.zomato.gallery;

import android.view.View;
import android.view.ViewTreeObserver;

import com.application.zomato.R;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ZPhotoCommentsLikes likes;
    final View anchorView;

    KeyboardLayoutListener(final ZPhotoCommentsLikes likes, final View anchorView) {
        this.likes = likes;
        this.anchorView = anchorView;
    }

    @Override
    public void onGlobalLayout() {

        int heightDiff = anchorView.getRootView()
                .getHeight() - anchorView.getHeight();
        // For example, a root of 1920 px and an anchor of 1850 px give a gap of 70, which hides a
        // visible horiz_scroll; a larger gap leaves the strip as it is.
        if (heightDiff <= 100) { // if more than 100 pixels, its probably a keyboard...
            if (likes.findViewById(R.id.horiz_scroll) != null && likes.findViewById(R.id.horiz_scroll).getVisibility() == View.VISIBLE) {
                likes.findViewById(R.id.horiz_scroll).setVisibility(View.GONE);
                likes.findViewById(R.id.horiz_scroll_separator).setVisibility(View.GONE);
            }
        }

    }
}
