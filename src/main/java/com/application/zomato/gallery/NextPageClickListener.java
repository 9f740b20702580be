/*
 * Moves the menu pager forward one page on click; ViewPager clamps an index past the last page.
 */
package com.application.zomato.gallery;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {

	final ZMenuGallery gallery;

	NextPageClickListener(final ZMenuGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(View view) {
		int current = gallery.viewPager.getCurrentItem();
		gallery.viewPager.setCurrentItem(current+1); 
	}
}
