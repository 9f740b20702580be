/*
 * Clickable text span that does nothing on click and draws its text without an underline, in the
 * verified blue color from the app resources.
 */
package com.application.zomato.user;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;

class VerifiedLinkSpan extends ClickableSpan{

	final FeedAdapter2 owner;

	VerifiedLinkSpan(FeedAdapter2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View widget) {}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
		ds.setColor(
		owner.activity.getResources().getColor(
				R.color.color_zomato_verified_blue));
	}
}
