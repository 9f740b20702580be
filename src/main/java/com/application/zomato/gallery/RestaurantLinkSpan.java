/*
 * Clickable span for the restaurant name of the photo at one gallery position, drawn bold and
 * white without an underline. A click either goes back or opens the restaurant page.
 */
package com.application.zomato.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.restaurant.RestaurantPage;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class RestaurantLinkSpan extends ClickableSpan
{
	final ZGallery gallery;
	final int position;

	RestaurantLinkSpan(final ZGallery gallery, final int position)
	{
		this.gallery = gallery;
		this.position = position;
	}

	@Override
	public void onClick(View widget)
	{
		// When the gallery was reached from a restaurant page (via source or navigateTarget) and
		// not from showPhotos, it goes back with interceptBackPress cleared instead of opening
		// another restaurant page; source must not be null.
		if (!gallery.fromShowPhotos && (gallery.source.equals("restaurant_page") || (gallery.navigateTarget != null && gallery.navigateTarget.equals("restaurant_page"))))
		{
			gallery.interceptBackPress = false;
			gallery.onBackPressed();
		}
		else
		{
			final Intent i = new Intent(gallery, RestaurantPage.class);

			Bundle b = new Bundle();

			b.putString("Source", "activity");
			b.putInt("res_id", gallery.photos.get(position).getRestaurant().getId());
			b.putString("trigger_identifier", "photo_page");

			i.putExtra("Init", b);
			gallery.startActivity(i);

			// The tracked position is 1-based, so index 0 is reported as "1".
			gallery.trackPhotoEvent("visited_restaurant_page", "" + (position + 1));
		}
	}

	@Override
	public void updateDrawState(TextPaint ds)
	{
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
		ds.setTypeface(FontCache.getTypeface(gallery.getApplicationContext(), FontStyle.Bold));
		ds.setColor(gallery.getResources().getColor(R.color.color_white));
	}
}
