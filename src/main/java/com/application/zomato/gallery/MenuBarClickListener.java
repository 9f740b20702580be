/*
 * Click handler that forwards every click on its view to the menu gallery's call action.
 */
package com.application.zomato.gallery;

import android.view.View;

class MenuBarClickListener implements View.OnClickListener {

	final ZMenuGallery gallery;

	MenuBarClickListener(final ZMenuGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(View view) {
		gallery.onCallClicked();
	}
}
