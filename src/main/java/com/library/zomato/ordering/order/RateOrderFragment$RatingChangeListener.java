/*
 * Rating bar listener for the rate-order screen. Each change stores the whole-number rating in the
 * fragment, then restyles the submit button and shows or hides the low-rating feedback form. The
 * steps that need layout or scrolling to settle first are posted as runnables 100 ms later. It
 * shares mRatingValue with RateOrderFragment$SubmitClickListener, which submits only when that
 * value is above zero.
 */
package com.library.zomato.ordering.order;

import android.os.Handler;
import android.view.View;
import android.widget.RatingBar;
import android.widget.ScrollView;

import com.library.zomato.ordering.R;

/**
 * Shows the submit button once there is a rating. Ratings below 4 also show the feedback form,
 * while 4 or more, or clearing the rating, scrolls up and hides it.
 */
class RateOrderFragment$RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	final RateOrderFragment fragment;
	RateOrderFragment$RatingChangeListener(RateOrderFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The rating is cut down when stored, so 3.5 is kept as 3, yet the comparisons below still use
	 * 3.5. fromUser is ignored, so changes made in code act the same as taps.
	 */
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// The value is stored before the null checks, so submit still sees a rating that was set
		// before the views were ready.
		fragment.mRatingValue = ((int) rating);
		if ((fragment.mGetView == null) || (fragment.mRatingSubmit == null))
			return;
		// A cleared bar reports 0.0 and takes the else branch; any value above zero counts as
		// rated.
		if (rating > 0.0F) {
			fragment.mRatingSubmit.setVisibility(View.VISIBLE);
			fragment.mRatingSubmit.setButtonCustomColor(fragment.mActivity
					.getResources().getColor(R.color.color_green));
			fragment.mRatingSubmit.setClickable(true);
			// E.g. 3.0 shows the form and schedules the scroll down, while 4.0 or 5.0 scrolls up
			// and hides it.
			if (rating < 4.0F) {
				fragment.mGetView.findViewById(
						R.id.rating_low_feedback_container).setVisibility(View.VISIBLE);
				// Delayed by 100 ms so the container is laid out before the scroll measures its
				// bottom.
				new Handler().postDelayed(new RateOrderFragment$RatingChangeListener$ScrollToFeedbackRunnable(
						RateOrderFragment$RatingChangeListener.this), 100L);
			} else {
				((ScrollView) fragment.mGetView
						.findViewById(R.id.content_scroll))
						.smoothScrollTo(
								0,
								((ScrollView) fragment.mGetView
										.findViewById(R.id.content_scroll)).getTop());
				// Scheduled whatever the form's state, so a rating of 4 or more also hides a form
				// that was never shown.
				new Handler().postDelayed(new RateOrderFragment$RatingChangeListener$HideFeedbackRunnable(
						RateOrderFragment$RatingChangeListener.this), 100L);
				return;
			}
		} else {
			// Clearing scrolls up and schedules the hide only while the form is showing; otherwise
			// only the button changes.
			if (fragment.mGetView.findViewById(
					R.id.rating_low_feedback_container).getVisibility() != View.GONE) {
				((ScrollView) fragment.mGetView
						.findViewById(R.id.content_scroll))
						.smoothScrollTo(
								0,
								((ScrollView) fragment.mGetView
										.findViewById(R.id.content_scroll)).getTop());
				new Handler().postDelayed(new RateOrderFragment$RatingChangeListener$HideClearedFeedbackRunnable(
						RateOrderFragment$RatingChangeListener.this), 100L);
			}
			// INVISIBLE keeps the button's space in the layout.
			fragment.mRatingSubmit.setVisibility(View.INVISIBLE);
			// Black colour and no clicks mark the button inactive until a star is chosen again.
			fragment.mRatingSubmit.setButtonCustomColor(fragment.mActivity
					.getResources().getColor(R.color.color_black));
			fragment.mRatingSubmit.setClickable(false);
		}
	}
}
