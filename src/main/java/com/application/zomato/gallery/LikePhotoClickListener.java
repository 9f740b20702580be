package com.application.zomato.gallery;

import android.view.View;

import com.application.zomato.app.AppUtils;

/**
 * Likes the photo when a user is signed in; otherwise opens the login screen instead.
 */
class LikePhotoClickListener implements View.OnClickListener
{
	final ZGallery gallery;
	
	LikePhotoClickListener(ZGallery gallery) {
		this.gallery = gallery;
	}

	/*
	 * Check for login
	 * Likes only if logged in
	 * Otherwise take to login screen
	 */
	@Override
	public void onClick(View view) {
		// The login check uses the gallery's activity, so that field must be set before clicks
		// arrive.
		if(AppUtils.isLoggedIn(gallery.activity))
			gallery.likePhoto(view);
		else
			AppUtils.openLogin(false, gallery.activity);
	}
}
