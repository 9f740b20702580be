/*
 * Feeds promotion results into the fragment's adapter. A cleared promotion empties the curated
 * items; a loaded one stores its promotional text and filter param in preferences, then passes the
 * recommendations and text to the adapter. Both paths mark curated content pending and refresh the
 * adapter.
 */
package com.application.zomato.main.adshome;

import com.application.zomato.data.RecommendationList;
import com.application.zomato.main.adshome.loaders.PromotionLoadListener;
import com.application.zomato.prefs.AppPreferences;

class PromotionCallback extends PromotionLoadListener {

	final AdsHomeFragment fragment;

	PromotionCallback(AdsHomeFragment f) {
		fragment = f;
	}

	@Override
	public void onPromotionCleared() {
		fragment.adapter.setCuratedItems(null);
		fragment.adapter.setCuratedPending(true);
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onPromotionLoaded(RecommendationList list) {
		AppPreferences.putString2("o2_promotion", list.getO2PromotionalText());
		AppPreferences.putString2("o2_promotion_param", list.getO2PromotionalFilterParam());

		// Preferences are written even with no adapter; only the adapter and tracking updates
		// depend on it.
		if (fragment.adapter != null) {
			fragment.adapter.setCuratedItems(list.getRecommendations());
			fragment.adapter.setSearchQuery(list.getO2PromotionalText());
			fragment.trackingInfo = list;
			fragment.adapter.setCuratedPending(true);
			fragment.adapter.notifyDataSetChanged();
			fragment.lastImpressionPosition = -1;
		}
	}
}
