/*
 * Looks up every view of the restaurant page header once, from the inflated root, and keeps them
 * as final fields for the fragment to fill and wire up. Every field is set in the constructor, so
 * the root must already hold all of these ids. A missing id leaves its field null, and a view of
 * the wrong type throws ClassCastException while the holder is being built. The photo pager and
 * its previous and next buttons each sit under two field names that refer to the same view
 * objects, so setting one name also changes the other.
 */
package com.application.zomato.restaurant;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.ui.android.CustomViews.ZRatingView;

/**
 * The header of the restaurant page: photo pager and its controls, name, locality, rating, open
 * status, the bookmark and been-there buttons with their counts, and the action buttons. The
 * photo pager and its previous/next buttons are reachable under two names each.
 */
class RestaurantHeaderViews {

    final RestaurantPageFragment fragment;
    final ViewPager photoPager;
    /**
     * Same instance as photoPager, assigned in the constructor, not a second pager.
     */
    final ViewPager viewPager;
    final View previousPhotoButton;
    /**
     * Same view as previousPhotoButton.
     */
    final View previousButton;
    final View nextPhotoButton;
    /**
     * Same view as nextPhotoButton.
     */
    final View nextButton;
    final TextView photoCountText;
    final View photoPlaceholder;
    final ImageView bannerImage;
    final View statusBarBackground;
    final View statusBarOverlay;
    final TextView nameText;
    final TextView localityText;
    final ZRatingView ratingView;
    final TextView reviewCountText;
    final TextView openStatusText;
    final TextView timingText;
    final View timingSeparator;
    final TextView statusBanner;
    final View countsContainer;
    final TextView bookmarkCountText;
    final TextView beenThereCountText;
    final View countSeparatorFirst;
    final View countSeparatorSecond;
    final View bookmarkButton;
    final TextView bookmarkIcon;
    final TextView bookmarkText;
    final View beenThereButton;
    final TextView beenThereIcon;
    final TextView beenThereText;
    /**
     * Cast to the custom action-button view; the layout must declare that type under
     * restaurant_action_buttons.
     */
    final CallOrderBookDailyMenuButton actionButtons;

    /**
     * The fragment is kept only as a back-reference; all views come from rootView, not from the
     * fragment.
     */
    RestaurantHeaderViews(RestaurantPageFragment fragment, View rootView) {
        this.fragment = fragment;
        photoPager = (ViewPager) rootView.findViewById(R.id.restaurant_photos_pager);
        // Aliasing after the lookup keeps the two names on one object, so visibility or adapter
        // changes through either name act on the same pager.
        viewPager = photoPager;
        previousPhotoButton = rootView.findViewById(R.id.restaurant_photos_previous);
        previousButton = previousPhotoButton;
        nextPhotoButton = rootView.findViewById(R.id.restaurant_photos_next);
        nextButton = nextPhotoButton;
        photoCountText = (TextView) rootView.findViewById(R.id.restaurant_photos_count);
        photoPlaceholder = rootView.findViewById(R.id.restaurant_photos_placeholder);
        bannerImage = (ImageView) rootView.findViewById(R.id.restaurant_banner_image);
        statusBarBackground = rootView.findViewById(R.id.restaurant_status_bar_background);
        statusBarOverlay = rootView.findViewById(R.id.restaurant_status_bar_overlay);
        nameText = (TextView) rootView.findViewById(R.id.restaurant_name);
        localityText = (TextView) rootView.findViewById(R.id.restaurant_locality);
        ratingView = (ZRatingView) rootView.findViewById(R.id.restaurant_rating_view);
        reviewCountText = (TextView) rootView.findViewById(R.id.restaurant_review_count);
        openStatusText = (TextView) rootView.findViewById(R.id.restaurant_open_status);
        timingText = (TextView) rootView.findViewById(R.id.restaurant_timing_text);
        timingSeparator = rootView.findViewById(R.id.restaurant_timing_separator);
        statusBanner = (TextView) rootView.findViewById(R.id.restaurant_status_banner);
        countsContainer = rootView.findViewById(R.id.restaurant_counts_container);
        bookmarkCountText = (TextView) rootView.findViewById(R.id.restaurant_bookmark_count);
        beenThereCountText = (TextView) rootView.findViewById(R.id.restaurant_been_there_count);
        countSeparatorFirst = rootView.findViewById(R.id.restaurant_count_separator_first);
        countSeparatorSecond = rootView.findViewById(R.id.restaurant_count_separator_second);
        bookmarkButton = rootView.findViewById(R.id.restaurant_bookmark_button);
        bookmarkIcon = (TextView) rootView.findViewById(R.id.restaurant_bookmark_icon);
        bookmarkText = (TextView) rootView.findViewById(R.id.restaurant_bookmark_text);
        beenThereButton = rootView.findViewById(R.id.restaurant_been_there_button);
        beenThereIcon = (TextView) rootView.findViewById(R.id.restaurant_been_there_icon);
        beenThereText = (TextView) rootView.findViewById(R.id.restaurant_been_there_text);
        actionButtons = (CallOrderBookDailyMenuButton) rootView.findViewById(R.id.restaurant_action_buttons);
    }
}
