/*
 * On every global layout pass, estimates whether the soft keyboard is hidden by subtracting the
 * anchor view's height and the action bar height from the root height, and when it is, hides the
 * horizontal scroll strip in the pager's focused page.
 */
package com.application.zomato.review.individual;

import android.view.View;
import android.view.ViewTreeObserver;

import com.application.zomato.R;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final IndividualReview review;
    final View anchorView;


    KeyboardLayoutListener(IndividualReview activity, View anchorView) {
        this.review = activity;
        this.anchorView = anchorView;
    }


    @Override
    public void onGlobalLayout() {

        // Example: root 1920, anchor 1700 and action bar 150 give 70, which is at most 100, so the
        // keyboard counts as hidden.
        int heightDiff = anchorView.getRootView().getHeight()
                - anchorView.getHeight() - review.actionBarHeight;
        if (heightDiff <= 100) {
            // keyboard has been hidden

            if (review.viewPager != null
                    && review.viewPager.getFocusedChild() != null
                    && review.viewPager.getFocusedChild().findViewById(
                    R.id.horiz_scroll) != null
                    && review.viewPager.getFocusedChild()
                    .findViewById(R.id.horiz_scroll).getVisibility() == View.VISIBLE) {
                // Reached only when the pager, its focused child and the strip all exist and the
                // strip is visible.
                review.viewPager.getFocusedChild().findViewById(R.id.horiz_scroll)
                        .setVisibility(View.GONE);
            }

        }
    }
}
