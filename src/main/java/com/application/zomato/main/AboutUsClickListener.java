/*
 * Click handler that records a "tapped_about" tap through the owning account fragment and then
 * opens its about-us screen.
 */
package com.application.zomato.main;

import android.view.View;

class AboutUsClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	AboutUsClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		drawer.trackTap("tapped_about", "");
		drawer.aboutus();
	}
}
