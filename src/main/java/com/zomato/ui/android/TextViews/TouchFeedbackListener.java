package com.zomato.ui.android.TextViews;

import android.view.MotionEvent;
import android.view.View;

/**
 * This class is responsible for providing a simple onTouch Feedback.
 * Applies a feedback condition of reduced alpha on touch and resets alpha on touch release.
 */
class TouchFeedbackListener implements View.OnTouchListener {

    final ZTextView textView;

    TouchFeedbackListener(ZTextView textView) {
        this.textView = textView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Always returns true, so it consumes every touch; click handling depends on performClick
        // being called on ACTION_UP.
        if(view != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    textView.setAlpha(0.65f);
                    break;

                case MotionEvent.ACTION_UP:
                    textView.setAlpha(1.0f);
                    view.performClick();
                    break;

                case MotionEvent.ACTION_CANCEL:
                // Any move cancels the pressed alpha, so a press that shifts slightly is no longer
                // shown as pressed. The click still fires on release.
                case MotionEvent.ACTION_MOVE:
                    textView.setAlpha(1.0f);
                    break;

            }
        }
        return true;
    }
}
