/*
 * Forwards every click on the view it is attached to to the gallery activity's onBackPressed.
 */
package com.application.zomato.gallery;

import android.view.View;

class GalleryBackListener implements View.OnClickListener
{
	final ZGallery gallery;

	GalleryBackListener(final ZGallery gallery)
	{
		this.gallery = gallery;
	}

	@Override
	public void onClick(final View view)
	{
		gallery.onBackPressed();
	}
}
