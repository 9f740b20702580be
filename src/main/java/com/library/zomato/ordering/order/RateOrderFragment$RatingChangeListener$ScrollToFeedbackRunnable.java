/*
 * Runnable that RateOrderFragment$RatingChangeListener posts 100 ms after it shows the feedback
 * form for a rating below 4.
 */
package com.library.zomato.ordering.order;

import android.widget.ScrollView;

import com.library.zomato.ordering.R;

/**
 * Scrolls to the bottom so the newly shown low-rating feedback form is in view.
 */
class RateOrderFragment$RatingChangeListener$ScrollToFeedbackRunnable implements Runnable {
	final RateOrderFragment$RatingChangeListener listener;
	RateOrderFragment$RatingChangeListener$ScrollToFeedbackRunnable(RateOrderFragment$RatingChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * The target is the ScrollView's own getBottom(), a position in its parent's coordinates. It
	 * is read at run time, after the form has become visible.
	 */
	public void run() {
		((ScrollView) listener.fragment.mGetView
				.findViewById(R.id.content_scroll))
				.smoothScrollTo(
						0,
						((ScrollView) this.listener.fragment.mGetView
								.findViewById(R.id.content_scroll)).getBottom());
	}
}
