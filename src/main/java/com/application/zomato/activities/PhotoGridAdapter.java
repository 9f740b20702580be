/*
 * Grid adapter that lays out photos three per row, where each list row is one snippet holding
 * three image slots with a like icon on each. The count is in rows, not photos. getView maps a row
 * and a slot to a photo index and loads that photo's thumbnail at a square size taken from the
 * screen width. It then attaches listeners that open the gallery and toggle likes.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.model.Photo2;
import com.zomato.model.Restaurant2;

import java.util.ArrayList;

class PhotoGridAdapter extends ArrayAdapter<Photo2> {

	/**
	 * Used for counting and indexing; setItems replaces it without touching the ArrayAdapter's own
	 * list.
	 */
	ArrayList<Photo2> items;

	final ShowPhotos photos;

	public PhotoGridAdapter(ShowPhotos photos, Context context,
			int textViewResourceId, ArrayList<Photo2> objects) {
		super(context, textViewResourceId, objects);

		this.photos = photos;
		items = objects;
	}

	public int getCount() {

		float rows = (float) this.items.size() / 3.0f;
		// Rounds up: 7 photos give ceil(7/3) = 3 rows, the last holding one photo, and an empty
		// list gives 0 rows.
		return (int) Math.ceil((float) items.size() / 3.0f);
	}

	public void setItems(ArrayList<Photo2> list) {
		this.items = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View photoView;
		// A recycled row is reused only if it still contains the snippet root; otherwise a new
		// snippet is inflated.
		if (convertView != null
				&& convertView.findViewById(R.id.photo_snippet_root) != null) {
			photoView = convertView
					.findViewById(R.id.photo_snippet_root);
		} else {
			photoView = photos.inflater.inflate(R.layout.show_photo_snippet,
					parent, false);
		}

		// The backgrounds are reset because a recycled row may still hold another position's
		// state.
		photoView.findViewById(R.id.photo1).setBackgroundColor(
				photos.getResources().getColor(R.color.color_background));
		photoView.findViewById(R.id.photo2).setBackgroundColor(
				photos.getResources().getColor(R.color.color_background));
		photoView.findViewById(R.id.photo3).setBackgroundColor(
				photos.getResources().getColor(R.color.color_background));

		// With fewer than three photos, the whole list fits in row 0, so the index formula below
		// still works.
		int maxIndex = Math.min(items.size(), 3);

		for (int i = 0; i < maxIndex; i++) {
			ImageView image;
			TextView textView;
			if (i == 0) {
				image = (ImageView) photoView.findViewById(R.id.photo1);
				textView = (TextView) photoView
						.findViewById(R.id.like_ontop_photo1_icon);
			} else if (i == 1) {
				image = (ImageView) photoView.findViewById(R.id.photo2);
				textView = (TextView) photoView
						.findViewById(R.id.like_ontop_photo2_icon);
			} else {
				image = (ImageView) photoView.findViewById(R.id.photo3);
				textView = (TextView) photoView
						.findViewById(R.id.like_ontop_photo3_icon);
			}

			// The slot's photo is at position*maxIndex+i, so row 2, slot 1 is photo 7. Slots past
			// the end are hidden, and shown slots are made visible again in case a recycled row
			// had them hidden.
			if (items.size() - 1 >= position * maxIndex + i) {
				image.setVisibility(View.VISIBLE);
				textView.setVisibility(View.VISIBLE);
				Photo2 photo = items.get((position * maxIndex) + i);

				int width = photos.screenWidth;

				// Square side: on a 720-pixel screen, (720 - 12) / 3 = 236 pixels, which leaves a
				// small gap between images.
				int height = (photos.screenWidth - (photos.screenWidth / 60)) / 3;

				textView.setPadding(photos.edgePadding, photos.edgePadding,
						photos.edgePadding, photos.edgePadding);
				photos.loadPhotoIntoView(photo.getThumbUrl(), image, "photo",
						height, height, true);
				image.getLayoutParams().height = height;
				image.getLayoutParams().width = height;
				if (!photos.isUserPage) {
					FrameLayout layout = ((FrameLayout) image.getParent());
					layout.setOnClickListener(new RestaurantPhotoClickListener(this, position, maxIndex, i));
				} else {
					Restaurant2 photoRestaurant = photo.getRestaurant();
					FrameLayout layout = ((FrameLayout) image.getParent());
					layout.setOnClickListener(new UserPhotoClickListener(this, photoRestaurant, position, maxIndex, i));

				}

				textView.setOnClickListener(new LikeClickListener2(this, photo));

				// The glyph set here is what LikeClickListener2 reads to choose between like and
				// unlike.
				if (photo.isLiked()) {
					textView.setText(photos.getResources().getString(
							R.string.iconfont_heart_filled));
					textView.setTextColor(photos.getResources().getColor(
							R.color.color_red));
				} else {
					textView.setText(photos.getResources().getString(
							R.string.iconfont_heart_empty));
					textView.setTextColor(photos.getResources().getColor(
							R.color.color_white));
				}

			} else {
				if (i == 1) {
					photoView.findViewById(R.id.photo2).setVisibility(View.GONE);
					photoView.findViewById(R.id.like_ontop_photo2_icon)
							.setVisibility(View.GONE);
					photoView.findViewById(R.id.photo3).setVisibility(View.GONE);
					photoView.findViewById(R.id.like_ontop_photo3_icon)
							.setVisibility(View.GONE);
				} else if (i == 2) {
					photoView.findViewById(R.id.photo3).setVisibility(View.GONE);
					photoView.findViewById(R.id.like_ontop_photo3_icon)
							.setVisibility(View.GONE);
				}
				break;
			}

		}
		return photoView;
	}
}
