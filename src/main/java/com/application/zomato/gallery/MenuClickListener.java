/*
 * Click handler that asks the menu gallery to load its photos each time its view is clicked.
 */
package com.application.zomato.gallery;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

	final ZMenuGallery gallery;

	MenuClickListener(final ZMenuGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(View view) {
		gallery.loadPhotos();
	}
}
