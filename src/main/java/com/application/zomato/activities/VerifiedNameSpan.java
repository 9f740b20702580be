/*
 * Draws a span of text as a verified name: it keeps the default clickable-span drawing but removes
 * the underline and uses the verified blue color from the activity's resources.
 */
package com.application.zomato.activities;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;

class VerifiedNameSpan extends ClickableSpan {

	final ExpertStoryDetails details;

	/**
	 * Constructor to make a strong reference to
	 * {@link ExpertStoryDetails}.
	 * 
	 * @param details {@link ExpertStoryDetails}
	 */
	VerifiedNameSpan(ExpertStoryDetails details) {
		super();
		this.details = details;
	}

	@Override
	public void onClick(View widget) {
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// Runs after the super call so it overrides the underline that ClickableSpan applies.
		ds.setUnderlineText(false);
		ds.setColor(details.activity.getResources().getColor(R.color.color_zomato_verified_blue));
	}


}
