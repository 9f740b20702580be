/*
 * Forwards a click to TagShare.twitterShare with the same view, which may be null.
 */
package com.application.zomato.upload;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class TwitterShareClickListener implements ClickListener {
	final TagShare tagShare;

	TwitterShareClickListener(TagShare tagShare) {
		this.tagShare = tagShare;
	}

	@Override
	public void onClick(@Nullable View view) {
		tagShare.twitterShare(view);
	}
}
