/*
 * Does the same as the about-us click listener: records the "tapped_about" tap, then asks the
 * fragment to show about-us.
 */
package com.application.zomato.main;

import android.view.View;

class AboutUsTextClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	AboutUsTextClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		drawer.trackTap("tapped_about", "");
		drawer.aboutus();
	}
}
