package com.library.zomato.ordering.order;

import android.widget.ScrollView;

import com.library.zomato.ordering.R;

/**
 * Scrolls to the bottom so the newly shown low-rating feedback form is in view.
 */
class RateOrderFragment$2$1 implements Runnable {
	final RateOrderFragment$2 listener;
	RateOrderFragment$2$1(RateOrderFragment$2 listener) {
		this.listener = listener;
	}

	public void run() {
		((ScrollView) listener.fragment.mGetView
				.findViewById(R.id.content_scroll))
				.smoothScrollTo(
						0,
						((ScrollView) this.listener.fragment.mGetView
								.findViewById(R.id.content_scroll)).getBottom());
	}
}
