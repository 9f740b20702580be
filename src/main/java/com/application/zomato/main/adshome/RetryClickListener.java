/*
 * Click handler that restarts loading of the fragment's curated banners on each tap; the view
 * argument is not used and may be null.
 */
package com.application.zomato.main.adshome;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class RetryClickListener implements ClickListener {

	final AdsHomeFragment fragment;

	RetryClickListener(AdsHomeFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(@Nullable View view) {
		fragment.loadCuratedBanners();
	}
}
