/*
 * Starts online ordering for the gallery's restaurant when clicked, after logging the tap to
 * analytics. Nothing happens while resId is 0. The bundle passes source, restaurant, subzone and
 * vendor ids to OrderSDK, and the gallery then records opened_o2_menu with its trigger identifier.
 */
package com.application.zomato.gallery;

import android.os.Bundle;
import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;
import com.library.zomato.ordering.common.OrderSDK;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

class OrderClickListener implements View.OnClickListener {

	final ZMenuGallery gallery;

	OrderClickListener(final ZMenuGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(View v) {
		if (gallery.resId != 0) {
            try{
                // The label joins restaurant id and the stored uid, using 0 when none is saved;
                // any exception here is swallowed so ordering still starts.
                AnalyticsTracker.sendEvent(gallery.getApplicationContext(), "Online Ordering","ButtonTappedFromRestaurantPage","resid_"+gallery.resId+"&userId_"+gallery.preferences.getInt("uid", 0));
            }catch(Exception e){}
            JumboAnalytics.trackJEvent(gallery.getApplicationContext(), JEvent.builder().eventName("O2Menu").primaryValue(String.valueOf(gallery.resId)).build());

            Bundle bundle = new Bundle();
			bundle.putString("Source", "RestaurantPage");
			bundle.putInt("res_id", gallery.resId);
			bundle.putInt("subzone_id", gallery.subzoneId);
			bundle.putInt("vendor_id", gallery.vendorId);

			OrderSDK.startOnlineOrdering(gallery.resId, gallery.isPreAddress, gallery, bundle);
			gallery.trackEvent("opened_o2_menu", gallery.triggerIdentifier);
		}
	}
}
