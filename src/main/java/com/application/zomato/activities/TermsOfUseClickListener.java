/*
 * Opens the terms of use in the in-app web view, with a localized title and the device's language
 * code in the page address.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.R;

import java.util.Locale;

class TermsOfUseClickListener implements View.OnClickListener {
	final AboutUs activity;

	TermsOfUseClickListener(AboutUs aboutUs) {
		this.activity = aboutUs;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ZWebView.class);
		intent.putExtra("title", activity.getResources().getString(R.string.about_us_terms_of_use));
		// getLanguage gives the bare language code, e.g. "en" for an English locale; isApp and
		// user_lang_change are always sent as 1.
		intent.putExtra("url", "https://www.restaurant-guide.example/conditions?isApp=1&lang="+Locale.getDefault().getLanguage() + "&user_lang_change=1");
		activity.startActivity(intent);
	}
}
