/*
 * Caches the restaurant page header's views, looked up once by id in the constructor: the photo
 * pager and its arrows, rating bar, name, address, timings, the review, bookmark and been-there
 * counts, action buttons and toolbar placeholders. Fields are package-visible and have no setters.
 * Each field stays null if its id is missing from the inflated layout, and a cast fails if the
 * view found there has another type.
 */
package com.application.zomato.restaurant;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.ui.android.CustomViews.ZRatingView;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;

class HeaderViewHolder {
    /**
     * Bookmark control kept as three views: the text button, its enclosing layout and the icon
     * inside it.
     */
    ZTextView bookmarkButton;
    RelativeLayout bookmarkLayout;
    IconFont bookmarkIcon;

    /**
     * Same three-part split for the been-here control.
     */
    ZTextView beenHereButton;
    RelativeLayout beenHereLayout;
    IconFont beenHereIcon;

    ViewPager photosPager;
    /**
     * Arrow icons beside the photo pager, declared together on one line.
     */
    IconFont photosRightIcon, photosLeftIcon;

    ZRatingView ratingBar;
    ZTextView nameText;
    ZTextView addressText;
    ZTextView openNowText;
    View timingsDash;
    ZTextView timingsText;
    ZTextView reviewsText;
    ZTextView firstDot;
    ZTextView secondDot;
    ZTextView bookmarksText;
    ZTextView beenThereText;
    CallOrderBookDailyMenuButton callOrderButton;
    ZTextView labelText;
    ImageView defaultImage;
    TextView photoCountText;

    final RestaurantPageFragment page;

    View toolbarDummy;
    View toolbarGradient;

    View reviewBookmarkContainer;

    /**
     * Every lookup searches within view, so it must be the inflated header layout; the page
     * reference is only stored.
     */
    public HeaderViewHolder(RestaurantPageFragment page, View view) {
        this.page = page;
        photosPager = (ViewPager) view.findViewById(R.id.restaurant_photos_viewpager);
        ratingBar = (ZRatingView) view.findViewById(R.id.restaurant_rating_bar);
        nameText = (ZTextView) view.findViewById(R.id.restaurant_header_name);
        addressText = (ZTextView) view.findViewById(R.id.restaurant_header_address);
        openNowText = (ZTextView) view.findViewById(R.id.open_now_header_text);
        timingsDash = view.findViewById(R.id.timings_container_dash);
        timingsText = (ZTextView) view.findViewById(R.id.restaurant_header_timings_text);
        reviewsText = (ZTextView) view.findViewById(R.id.reviews_textview);
        firstDot = (ZTextView) view.findViewById(R.id.first_dot);
        secondDot = (ZTextView) view.findViewById(R.id.second_dot);
        bookmarksText = (ZTextView) view.findViewById(R.id.bookmarks_textview);
        beenThereText = (ZTextView) view.findViewById(R.id.been_there_textview);
        beenHereButton = (ZTextView) view.findViewById(R.id.restaurant_header_beenhere_button);
        bookmarkButton = (ZTextView) view.findViewById(R.id.restaurant_header_bookmark_button);
        callOrderButton = (CallOrderBookDailyMenuButton) view.findViewById(R.id.restaurant_button_call_order_book);
        labelText = (ZTextView) view.findViewById(R.id.restaurant_label);
        photoCountText = (TextView) view.findViewById(R.id.textview_restaurant_page_header_photo_count);
        defaultImage = (ImageView) view.findViewById(R.id.imageview_restaurant_page_header_default);

        beenHereLayout = (RelativeLayout) view.findViewById(R.id.been_here_layout);
        beenHereIcon = (IconFont) view.findViewById(R.id.been_here_iconfont);

        bookmarkLayout = (RelativeLayout) view.findViewById(R.id.bookmark_layout);
        bookmarkIcon = (IconFont) view.findViewById(R.id.bookmark_iconfont);

        photosRightIcon = (IconFont) view.findViewById(R.id.restaurant_photos_right_icon);
        photosLeftIcon = (IconFont) view.findViewById(R.id.restaurant_photos_left_icon);

        // One container view that holds the review, bookmark and been-here texts.
        reviewBookmarkContainer = view.findViewById(R.id.container_review_bookmark_beenhere_text);

        toolbarDummy = view.findViewById(R.id.view_toolbar_dummy);
        toolbarGradient = view.findViewById(R.id.view_toolbar_gradient_status_bar);
    }

}
