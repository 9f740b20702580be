/*
 * Runnable that RateOrderFragment$RatingChangeListener posts when a rating is cleared to zero
 * while the feedback form is showing.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.R;

class RateOrderFragment$RatingChangeListener$HideClearedFeedbackRunnable implements Runnable {
	final RateOrderFragment$RatingChangeListener listener;
	RateOrderFragment$RatingChangeListener$HideClearedFeedbackRunnable(RateOrderFragment$RatingChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * mGetView is read when this runs, 100 ms after posting, through the listener's fragment
	 * field.
	 */
	public void run() {
		// Hides the feedback form after the scroll-up has started.
		listener.fragment.mGetView.findViewById(
				R.id.rating_low_feedback_container).setVisibility(View.GONE);
	}
}
