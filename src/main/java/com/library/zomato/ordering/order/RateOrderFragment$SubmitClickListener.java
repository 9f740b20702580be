/*
 * Submit handler for the rate-order screen. It copies the free-text and radio-button feedback into
 * fragment fields and starts RateOrderFragment$SubmitRating on the thread pool. It then either
 * navigates home or returns the rating to the caller, and in both cases finishes the activity with
 * a slide-out animation.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.library.zomato.ordering.R;

/**
 * Submit handler. It does nothing until at least one star is chosen.
 */
class RateOrderFragment$SubmitClickListener implements View.OnClickListener {
	final RateOrderFragment fragment;
	RateOrderFragment$SubmitClickListener(RateOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.mRatingValue > 0) {
			// A failure reading either view is printed, and submission still goes ahead with
			// whatever the fields already held.
			try {
				// The feedback text is read before SubmitRating starts, because the task reads
				// these fields on its own thread.
				fragment.otherFeedbackText = ((EditText) fragment.mGetView
						.findViewById(R.id.other_feedback)).getText()
						.toString();
				// A checked id of -1 means no radio button is selected, and then feedbackText
				// keeps its previous value.
				if ((fragment.mFeedbackRadioGroup.getCheckedRadioButtonId() > 0)
						&& (fragment.mGetView.findViewById(fragment.mFeedbackRadioGroup
								.getCheckedRadioButtonId()) != null))
					fragment.feedbackText = ((RadioButton) fragment.mGetView
							.findViewById(fragment.mFeedbackRadioGroup
									.getCheckedRadioButtonId())).getText()
							.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Started before finish(), so the task runs on after the screen closes.
			RateOrderFragment$SubmitRating submitRating = new RateOrderFragment$SubmitRating(fragment);
			submitRating
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			// When navigateToHome is set, no result is put on the activity.
			if (fragment.navigateToHome) {
				fragment.navigateToHome();
			} else {
				Intent intent = new Intent();
				// Callers read the rating under the key "mRatingValue"; e.g. 4 stars comes back as
				// 4.0f.
				intent.putExtra("mRatingValue",
						(float) fragment.mRatingValue);
				// The rating is returned as a float.
				fragment.mActivity.setResult(Activity.RESULT_OK, intent);
			}
			fragment.mActivity.finish();
			// Called after finish() so that the closing transition is replaced by these
			// animations.
			fragment.mActivity.overridePendingTransition(R.anim.no_anim,
					R.anim.slide_out_bottom);
		}
	}
}
