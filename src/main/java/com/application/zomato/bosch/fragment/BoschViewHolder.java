/*
 * Caches the views of one restaurant result row, such as name, address, rating, cost, images and
 * ordering controls, so they can be looked up once rather than on every bind. The class only
 * stores references. Every view field starts null and is package-private, so it must be assigned
 * before it is read.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.views.FlowLayout;
import com.zomato.ui.android.ZViewPager.NoSwipeViewPager;

public class BoschViewHolder {
    public BoschViewHolder(RestaurantDetailsAdapter adapter) {
        host = adapter;
    }
    
	/**
	 * The adapter passed to the constructor, fixed for the life of the holder; nothing else is set
	 * when the holder is built.
	 */
	final RestaurantDetailsAdapter host;
    TextView overflowImages;
    TextView nameText;
    TextView addressText;
    TextView cuisinesText;
    TextView estabIcon;
    TextView ratingText;
    TextView openingSoonText;
    TextView distanceText;
    View     restaurantView;
    View     adView;
    View     adWhiteBackground;
    View     imageContainer;
    TextView costText;
    TextView estabTypeText;
    View     infoContainer;
    View     collectionIcon;
    NoSwipeViewPager  adPager;
    View     recoCountContainer;
    FlowLayout detailsContainer;
    View     eventContainer;
    View     offerContainer;
    LinearLayout reviewsInfo;
    LinearLayout photosInfo;
    LinearLayout distanceInfo;
    LinearLayout menuInfo;
    LinearLayout collectionRecoInfo;
    RelativeLayout dailyMenuContainer;
    View     orderNowButton;
    View     onlineOrderingLayout;
    View     orderingSeparator;
    View     collectionRecoSeparator;
    ImageView image1;
    ImageView image2;
    ImageView image3;
    TextView estabArrow;
    TextView distanceIcon;
    TextView orderNowText;
    TextView orderNowIcon;
    TextView moreLocationsText;
    ImageView citibankDiscount;
    ImageView emiratesDiscount;
}
