/*
 * Launches ordering like the plain menu order button, but the analytics event is O2MenuRecommended
 * and carries the recommended dish id as its secondary value. Nothing happens while resId is 0.
 * Otherwise it sends analytics, opens OrderSDK with source, restaurant, subzone and vendor ids,
 * and the gallery tracks opened_o2_menu.
 */
package com.application.zomato.gallery;

import android.os.Bundle;
import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;
import com.library.zomato.ordering.common.OrderSDK;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

class RecommendedOrderClickListener implements View.OnClickListener {

	final ZMenuGallery gallery;

	RecommendedOrderClickListener(final ZMenuGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(View v) {
		if (gallery.resId != 0) {
            try{
                // Any exception while sending this event is swallowed so ordering still starts.
                AnalyticsTracker.sendEvent(gallery.getApplicationContext(), "Online Ordering","ButtonTappedFromRestaurantPage","resid_"+gallery.resId+"&userId_"+gallery.preferences.getInt("uid", 0));
            }catch(Exception e){}
            // recommendedDish must be set whenever resId is non-zero, since its id is read without
            // a null check.
            JumboAnalytics.trackJEvent(gallery.getApplicationContext(), JEvent.builder().eventName("O2MenuRecommended").primaryValue(String.valueOf(gallery.resId)).secondaryValue(String.valueOf(gallery.recommendedDish.getId())).build());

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
