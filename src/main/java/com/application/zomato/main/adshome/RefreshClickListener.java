/*
 * Click handler that asks the fragment to reload its data on each tap; the tapped view is not
 * used.
 */
package com.application.zomato.main.adshome;

import android.view.View;

import com.zomato.listeners.ClickListener;

class RefreshClickListener implements ClickListener {

	final AdsHomeFragment fragment;

	RefreshClickListener(AdsHomeFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View view) {
		fragment.refreshData();
	}
}
