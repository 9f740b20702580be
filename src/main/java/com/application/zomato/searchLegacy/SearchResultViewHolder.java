/*
 * Holds view references for one search result row, letting code that fills a row reach its text,
 * image, rating, banner, button and nested list views through fields. It has no logic. Every field
 * is package-private and mutable, and the owning adapter is the only value set on construction.
 */
package com.application.zomato.searchLegacy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.restaurant.CallOrderBookDailyMenuButton;
import com.library.zomato.ordering.views.NoSwipeBannerViewPager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zomato.ui.android.CustomViews.ZRatingView;
import com.zomato.ui.android.TextViews.ZTextView;

public class SearchResultViewHolder {
    final SearchResultsAdapter adapter;
    TextView addressText;
    RoundedImageView avatarImage;
    TextView costText;
    TextView countText;
    TextView cuisinesText;
    RoundedImageView coverImage;
    RoundedImageView bannerImage;
    TextView distanceText;
    LinearLayout container;
    NoSwipeBannerViewPager bannerPager;
    TextView deliveryText;
    TextView labelText;
    ZTextView actionText;
    RelativeLayout cardLayout;
    TextView nameText;
    View bottomDivider;
    RelativeLayout offerLayout;
    RelativeLayout image4Container;
    TextView offerText;
    TextView openText;
    TextView closedText;
    ImageView badgeImage;
    ImageView arrowImage;
    CallOrderBookDailyMenuButton dailyMenuButton;
    View fourthSeparator;
    View firstSeparator;
    RecyclerView horizontalList;
    ImageView thumbImage;
    RoundedImageView logoImage;
    RecyclerView resultsList;
    RelativeLayout mainLayout;
    View footerView;
    TextView noteText;
    TextView priceText;
    TextView promoText;
    ZRatingView ratingView;
    TextView ratingText;
    TextView reviewText;

    View lineView;
    View overlayView;
    TextView subtitleText;
    View secondSeparator;
    View thirdSeparator;
    TextView timeText;
    TextView statusText;
    TextView tagText;
    TextView titleView;
    TextView votesText;

    /**
     * Every view field starts null and stays null until code that inflates the row assigns it, so
     * readers must expect null before binding.
     */
    public SearchResultViewHolder(final SearchResultsAdapter adapter) {
        this.adapter = adapter;
    }
}
