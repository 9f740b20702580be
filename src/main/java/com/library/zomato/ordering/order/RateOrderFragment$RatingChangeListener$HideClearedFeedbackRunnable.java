package com.library.zomato.ordering.order;

import com.library.zomato.ordering.R;

class RateOrderFragment$RatingChangeListener$HideClearedFeedbackRunnable implements Runnable {
	final RateOrderFragment$RatingChangeListener listener;
	RateOrderFragment$RatingChangeListener$HideClearedFeedbackRunnable(RateOrderFragment$RatingChangeListener listener) {
		this.listener = listener;
	}

	public void run() {
		// Hides the feedback form, where 8 is View.GONE, after the scroll-up has started.
		listener.fragment.mGetView.findViewById(
				R.id.rating_low_feedback_container).setVisibility(8);
	}
}
