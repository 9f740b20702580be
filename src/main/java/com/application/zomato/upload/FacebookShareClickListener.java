/*
 * Forwards a click to TagShare.facebookShare with the same view, which may be null.
 */
package com.application.zomato.upload;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class FacebookShareClickListener implements ClickListener {
	final TagShare tagShare;

	FacebookShareClickListener(TagShare tagShare) {
		this.tagShare = tagShare;
	}

	@Override
	public void onClick(@Nullable View view) {
		tagShare.facebookShare(view);
	}
}
