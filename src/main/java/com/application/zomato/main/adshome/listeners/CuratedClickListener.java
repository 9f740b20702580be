/*
 * Implemented by the home screen, and called from the rows that show curated content.
 */
package com.application.zomato.main.adshome.listeners;

import com.application.zomato.data.AdCategorySection2;
import com.application.zomato.data.AdTile;
import com.application.zomato.data.CardItem;
import com.application.zomato.data.Recommendation2;
import com.application.zomato.main.home.adapter.AdRowItem;
import com.zomato.core.model.TabItem;

/**
 * What the home screen's rows report back: taps on cards, tiles, recommendations, tokens and
 * sections, and which rows were seen.
 */
public interface CuratedClickListener {

    /**
     * fromHeader is false when AdsHeaderViewHolder's card is tapped, and true when its extra-text
     * bubble is tapped.
     */
    void onCardClicked(CardItem cardItem, boolean fromHeader);

    /**
     * slot and rowIndex are passed through from the caller as given.
     */
    void onAdTileClicked(AdTile adTile, AdCategorySection2 section, int slot, int rowIndex);

    void onRecommendationClicked(Recommendation2 recommendation, int position);

    /**
     * Reports that a recommendation was shown, separate from the click callback above.
     */
    void onRecommendationViewed(Recommendation2 recommendation, int position);

    void onTabItemClicked(TabItem tabItem);

    void onSearchAllClicked();

    void onAdRowViewed(AdRowItem adRowItem);

    void onAdSectionClicked(AdCategorySection2 section, int position);
}
