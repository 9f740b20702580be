/*
 * List that starts with only the post's first photo, added in the constructor, so the post needs
 * at least one photo.
 */
package com.application.zomato.user;

import com.zomato.model.Photo2;
import com.zomato.model2.PostDetails;

import java.util.ArrayList;

@SuppressWarnings("serial")
class SingleFirstPhotoList extends ArrayList<Photo2> {

	final FeedAdapter2 owner;
	final PostDetails holder;

	SingleFirstPhotoList(FeedAdapter2 owner, PostDetails holder) {
		this.owner = owner;
		this.holder = holder;
		add(holder.getPhotos().get(0));
	}
}
