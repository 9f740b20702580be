/*
 * Click handler that forwards every click on its view to the menu gallery's back-press handling.
 */
package com.application.zomato.gallery;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final ZMenuGallery gallery;

	BackClickListener(final ZMenuGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(View view) {
		gallery.onBackPressed();
	}
}
