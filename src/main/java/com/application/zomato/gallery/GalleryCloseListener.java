/*
 * Handles a close click by calling the gallery's onBackPressed, so closing and going back take one
 * path.
 */
package com.application.zomato.gallery;

import android.view.View;

class GalleryCloseListener implements View.OnClickListener
{
	final ZGallery gallery;

	GalleryCloseListener(final ZGallery gallery)
	{
		this.gallery = gallery;
	}

	@Override
	public void onClick(final View view)
	{
		gallery.onBackPressed();
	}
}
