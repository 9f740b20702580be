/*
 * Retry click handler for a booking step. It re-runs the fragment's selection request for the
 * stored step and callback, then hides the empty-state view and the notice view so the retry
 * starts on a clear screen.
 */
package com.zomato.android.book.activities;

import android.view.View;

import com.zomato.listeners.ActionCallback;
import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.EmptyStates.NoContentView;

class ActionClickListener implements ClickListener {
    final BaseCheckAvailabilityFragment fragment;
    final BookingStep step;
    final ActionCallback callback;
    final NoContentView emptyView;
    final View noticeView;

    ActionClickListener(BaseCheckAvailabilityFragment fragment, BookingStep step, ActionCallback callback, NoContentView emptyView, View noticeView) {
        this.fragment = fragment;
        this.step = step;
        this.callback = callback;
        this.emptyView = emptyView;
        this.noticeView = noticeView;
    }

    @Override
    public void onClick(View v) {
        fragment.trackSelection(step, callback);
        // INVISIBLE rather than GONE keeps the space both views take in the layout.
        emptyView.setVisibility(View.INVISIBLE);
        noticeView.setVisibility(View.INVISIBLE);
    }
}
