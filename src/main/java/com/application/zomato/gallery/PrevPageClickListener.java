/*
 * Moves the menu pager back one page on click; ViewPager clamps an index below zero.
 */
package com.application.zomato.gallery;

import android.view.View;

class PrevPageClickListener implements View.OnClickListener {

	final ZMenuGallery gallery;

	PrevPageClickListener(final ZMenuGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(View view) {
		int current = gallery.viewPager.getCurrentItem();
        gallery.viewPager.setCurrentItem(current-1);
	}
}
