/*
 * Click handler that opens the photo gallery at the stored photo's id, passing true, the value 201
 * and the feed position to the owner adapter.
 */
package com.application.zomato.user;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model.Photo2;

class PhotoCommentClickListener2 implements ClickListener {

	final FeedAdapter2 owner;
	final Photo2 item;
	final int position;

	PhotoCommentClickListener2(FeedAdapter2 owner, Photo2 item, int position) {
		this.owner = owner;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.openPhotoGallery(item.getId(), true, 201, position);
	}
}
