/*
 * Pager adapter that shows a list of AdTile items, either as compact ad-mode tiles or as full ad
 * views. instantiateItem reuses a child view tagged with the item's index or inflates a new one.
 * In ad mode it binds the tile and logs an impression the first time an index is reached, and in
 * every mode it attaches an AdClickListener. That listener reads this adapter's package-private
 * fields (activity, ads, modes, counts, search and city data) directly, so they must hold the
 * intended values before pages are created or clicked.
 */
package com.application.zomato.searchLegacy;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.zomato.R;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.AdTile;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.data.City;
import com.application.zomato.restaurant.RestaurantPage;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zomato.ui.android.CustomViews.ZRatingView;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.image.ImageLoaderUtils;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;
import java.util.Map;

public class AdPagerAdapter extends PagerAdapter {
    Activity activity;
    int adCount;
    ArrayList<AdTile> ads;
    boolean isAdMode;
    boolean isShopfront;
    boolean isSponsoredMode;
    private LayoutInflater layoutInflater;
    /**
     * Highest index that has already logged an impression; -1 means none yet. It only grows, so
     * scrolling back to an earlier tile logs nothing.
     */
    private int maxViewedIndex = -1;
    int searchPosition;
    AdsLocation searchData;
    City userData;

    /**
     * Search context that goes into both impression and click tracking params.
     */
    public void setSearchData(AdsLocation data) {
        this.searchData = data;
    }

    @Override
    public int getCount() {
        return this.ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        // Ad-mode pages take 0.4 of the pager width, so about two and a half tiles fit at once;
        // other pages take 0.8 of the width.
        return (float) (this.isAdMode ? 0.4d : 0.8d);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the position into the list; with 3 ads, position 4 maps to index 1.
        int index = position % this.ads.size();
        View view;
        // A child already tagged with this index is reused instead of inflating a second view for
        // it.
        if (container.findViewWithTag(Integer.valueOf(index)) == null) {
            // The inflater is fetched from the activity on first use and kept for later pages.
            if (this.layoutInflater == null) {
                this.layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            if (this.isAdMode) {
                view = this.layoutInflater.inflate(R.layout.item_ads_category_tile, null);
            } else {
                view = this.layoutInflater.inflate(R.layout.ad_view, null);
            }
            // Later lookups by index match against this Integer tag.
            view.setTag(Integer.valueOf(index));
        } else {
            view = container.findViewWithTag(Integer.valueOf(index));
        }
        if (this.isAdMode) {
            bindAdView(view, index, this.activity);
            // Impressions are tracked only the first time a tile is reached
            if (index > this.maxViewedIndex) {
                this.maxViewedIndex = index;
                AdTile adTile = this.ads.get(index);
                Map<String, String> trackingInfo;
                // Restaurant pages send a fixed ad count and search position of 1; other screens
                // send the adapter's values. The rank is index + 1.
                if (this.activity instanceof RestaurantPage) {
                    trackingInfo = adTile.getTrackingParams(this.searchData, index + 1, "impression", "restaurant", 1, 1, this.isAdMode);
                } else {
                    trackingInfo = adTile.getTrackingParams(this.searchData, index + 1, "impression", "search", this.adCount, this.searchPosition, this.isAdMode);
                }
                JumboAnalytics.trackMap(this.activity.getApplicationContext(), "jadtracking", trackingInfo, "", "");
            }
        }
        // A fresh listener is set on each call and bound to the wrapped index, so a click resolves
        // to the same ad that was bound.
        view.setOnClickListener(new AdClickListener(this, index));
        // Only views not yet in the container are added; a reused child is already attached.
        if (container.findViewWithTag(Integer.valueOf(index)) == null) {
            container.addView(view);
        }
        return view;
    }

    /**
     * Fills a category tile with the ad's heading and description, fixed locality and distance
     * text, and a 5.0 rating. The distance row is hidden when the app instance is missing or
     * either coordinate is exactly 0.0.
     */
    private void bindAdView(View view, int pos, Context context) {
        ZomatoApp zomatoApp = ZomatoApp.getInstance();
        RoundedImageView entityImage = (RoundedImageView) view.findViewById(R.id.restaurant_image);
        ((ZTextView) view.findViewById(R.id.restaurant_name)).setText(this.ads.get(pos).getHeadingText());
        ((ZTextView) view.findViewById(R.id.restaurant_locality)).setText("Location");
        ((ZTextView) view.findViewById(R.id.description)).setText(this.ads.get(pos).getDescriptionText());
        if (zomatoApp == null || zomatoApp.latitude == 0.0d || zomatoApp.longitude == 0.0d) {
            view.findViewById(R.id.distance).setVisibility(View.GONE);
        } else {
            try {
                view.findViewById(R.id.distance).setVisibility(View.VISIBLE);
                ((ZTextView) view.findViewById(R.id.distance)).setText("Some Kilometer");
            } catch (Exception e) {
                view.findViewById(R.id.distance).setVisibility(View.GONE);
            }
        }
        ((ZRatingView) view.findViewById(R.id.rating_view)).setRating(5.0d);
        // Image height is a third of the screen width minus two thirds of twice each padding. For
        // example, width 1080, padding_side 48 and padding_regular 24 give 360 - 32 - 16 = 312 px.
        int height = UiUtils.getScreenWidth(context) / 3 - context.getResources().getDimensionPixelOffset(R.dimen.padding_side) * 2 / 3 - context.getResources().getDimensionPixelOffset(R.dimen.padding_regular) * 2 / 3;
        // The container and the image get the same height, so the rounded image fills its
        // container.
        view.findViewById(R.id.image_container).getLayoutParams().height = height;
        entityImage.setCornerRadius((float) context.getResources().getDimensionPixelOffset(R.dimen.corner_radius_small));
        entityImage.getLayoutParams().height = height;
        ImageLoaderUtils.displayImage(entityImage, null, this.ads.get(pos).getImagePath());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned; isViewFromObject relies on that view
        // also being the key object.
        container.removeView((View) object);
    }
}
