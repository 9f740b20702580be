/*
 * Receives a restaurant's menu from RestaurantMenuTask and hands it to the menu gallery. Page
 * images are flattened into parallel photos and titles arrays, so titles[i] is the label of the
 * group that owns photos[i]. A null or empty menu hides the progress and pager views and shows the
 * no-data view instead.
 */
package com.application.zomato.gallery;

import android.content.Context;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.data.MenuClassified;
import com.application.zomato.data.PageGroup;
import com.application.zomato.data.PageImage;
import com.application.zomato.restaurant.RestaurantMenuTask;

import java.util.ArrayList;
import java.util.Arrays;

class MenuDataCallback extends RestaurantMenuTask{

	final ZMenuGallery gallery;

	MenuDataCallback(ZMenuGallery gallery, Context context, int resId, String subscription) {
		super(context, resId, subscription);
		this.gallery = gallery;
	}

	@Override
	protected void onStart(int reqCode) {		

	}

	@Override
	protected void onMenuLoaded(MenuClassified menuClassified) {
		if (menuClassified != null && menuClassified.getMenuClassified() != null && !menuClassified.getMenuClassified().isEmpty()) {
			ArrayList<String> images = new ArrayList<String>();
			ArrayList<String> titles = new ArrayList<String>();
			// Example: group A with two pages and group B with one give photos [a1, a2, b1] and
			// titles [A, A, B].
			for (PageGroup group : menuClassified.getMenuClassified()) {
				for (PageImage page: group.getPages()) {
					images.add(page.getUrl());
					titles.add(group.getLabel());
				}
			}
			// Arrays.copyOf with String[].class turns the Object[] from toArray into the String[]
			// the gallery fields hold.
			gallery.photos = Arrays.copyOf(images.toArray(), images.toArray().length, String[].class);
			gallery.titles = Arrays.copyOf(titles.toArray(), titles.toArray().length, String[].class);
			gallery.showPhotos();
		}else {
			gallery.findViewById(R.id.progress_container).setVisibility(View.GONE);
			gallery.findViewById(R.id.view_pager_container).setVisibility(View.GONE);
			gallery.findViewById(R.id.no_data_container).setVisibility(View.VISIBLE);
		}		
	}
	
}
