package com.library.zomato.ordering.order;

import com.library.zomato.ordering.R;

class RateOrderFragment$2$3 implements Runnable {
	final RateOrderFragment$2 listener;
	RateOrderFragment$2$3(RateOrderFragment$2 listener) {
		this.listener = listener;
	}

	public void run() {
		// Hides the feedback form, where 8 is View.GONE, after the scroll-up has started.
		listener.fragment.mGetView.findViewById(
				R.id.rating_low_feedback_container).setVisibility(8);
	}
}
