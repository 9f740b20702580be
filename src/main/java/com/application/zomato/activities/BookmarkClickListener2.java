/*
 * Toggles a restaurant's bookmark from the recently viewed list when the user is logged in, or
 * else opens login and restores the snippet's icon. Either way it records an analytics event that
 * carries the 1-based row position.
 */
package com.application.zomato.activities;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ShowcaseHelper;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;

class BookmarkClickListener2
	implements ClickListener
{

	final RecentRestaurantsAdapter adapter;
	final RestaurantDetails restaurant;
	final int position;

	BookmarkClickListener2(RecentRestaurantsAdapter adapter, RestaurantDetails restaurant, int position)
	{
		super();
		this.adapter = adapter;
		this.restaurant = restaurant;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		String eventName = "bookmarked_restaurant";
		if (AppUtils.isLoggedIn(adapter.activity))
		{
			restaurant.setWishlistRunning(true);
			// The event names and the value sent below all read the bookmark state before the
			// toggle, so a bookmarked restaurant sends 0 to remove it and an unbookmarked one
			// sends 1.
			if (restaurant.isUserWishlist())
				eventName = "unbookmark_restaurant";
			else
				eventName = "bookmarked_restaurant";
			ShowcaseHelper.getInstance2().trackEvent(restaurant.isUserWishlist() ? "bookmark_removed_from_feed" : "bookmark_added_from_feed");
			UploadManager2.setBookmark(restaurant.getId(), restaurant.isUserWishlist() ? 0 : 1);
		} else
		{
			AppUtils.openLogin(false, adapter.activity);
			adapter.snippet.setWishList(restaurant.isUserWishlist());
		}
		// The position is sent 1-based as text, so the first row (position 0) is logged as "1".
		adapter.activity.trackEvent(eventName, (new StringBuilder()).append("").append(position + 1).toString());
	}
}
