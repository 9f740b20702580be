/*
 * Clickable text span that opens the photo screen for one restaurant. It draws its text plain: no
 * underline, the size18 dimension and the grey color.
 */
package com.application.zomato.bosch.fragment;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.activities.ShowPhotos;
import com.application.zomato.data.RestaurantDetails;
import com.zomato.ui.android.TextViews.ZTextView;

class RestaurantPhotosSpan extends ClickableSpan{
	@Override
	public void onClick(View v){
		// The whole restaurant object is passed as an extra, together with the source
		// "restaurant_page" and the same not-an-ad and from-search flags used by the other search
		// result links.
		Intent ix = new Intent(fragment.fragment.activity, ShowPhotos.class);
		ix.putExtra("restaurant_object", restaurant);
		ix.putExtra("source", "restaurant_page");
		ix.putExtra("is_ad", false);
		ix.putExtra("from_search", true);
		fragment.fragment.startActivity(ix);
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
	    // The base styling is applied first, so the overrides below replace the underline and the
	    // link color that ClickableSpan sets.
	    super.updateDrawState(ds);
	    ds.setUnderlineText(false);
	    ds.setTextSize(fragment.fragment.activity.getResources().getDimension(R.dimen.size18));
	    ds.setColor(fragment.fragment.activity.getResources().getColor(ZTextView.greyColor));
	}
	
	final RestaurantDetailsAdapter fragment;
	final RestaurantDetails restaurant;
	RestaurantPhotosSpan(RestaurantDetailsAdapter adapter, RestaurantDetails res){
		fragment = adapter;
		restaurant = res;
	}
}
