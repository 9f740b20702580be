/*
 * Binds a mixed list of restaurant results and sponsored ad carousels into one shared row layout
 * for the search results screen. getView picks or inflates a row, and builds a view holder once
 * for each inflated view. The holder caches child lookups and sizes everything as fractions of the
 * fragment's screenWidth. The row is then filled either as a restaurant card, with the ad part
 * hidden, or as an ad pager, with the restaurant part hidden. A RestaurantDetails whose id is not
 * above zero becomes a plain loading row. The adapter reads and writes state owned by
 * SearchResultsFragment: its inflater, screenWidth, city, app location, prefs, header view,
 * scheduler and scrollState.
 */
package com.application.zomato.bosch.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.AdCategorySection;
import com.application.zomato.data.DailyMenu;
import com.application.zomato.data.Dish2;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.views.FlowLayout;
import com.library.zomato.ordering.data.ZMenuInfo;
import com.zomato.model.Event;
import com.zomato.model.Offer;
import com.zomato.model.Photo2;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ZViewPager.NoSwipeViewPager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class RestaurantDetailsAdapter extends ArrayAdapter<Object> {
    final SearchResultsFragment fragment;
    String reviewsInfoTag = "rest_info_reviews";
    String photosInfoTag = "rest_info_photos";
    String menuInfoTag = "rest_info_menu";
    String distanceInfoTag = "rest_info_distance";
    String callButtonTag = "rest_call_button";
    String tableBookingViewTag = "rest_table_booking_view";
    public ArrayList<Object> items;
    private boolean selectionLocked = false;

    /**
     * The same list is handed to the ArrayAdapter superclass and kept in items, so getView reads
     * exactly what the superclass counts. Edits made to that list show up after
     * notifyDataSetChanged.
     */
    public RestaurantDetailsAdapter(SearchResultsFragment fragment, Context context,
                                    int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.fragment = fragment;
        items = objects;
    }

    /**
     * Only delegates to ArrayAdapter, so callers still get the usual refresh of the bound list
     * view.
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Each call picks a reusable row view, makes sure it has a holder, then fills it according to
     * the runtime type of items[position]. Any other item type gets the prepared view back
     * unfilled. Click listeners are rebuilt on every call from the current item and position, so a
     * recycled row never acts on the restaurant it showed before.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Object item = items.get(position);
        // A recycled view is used as is, except in the cases handled below where a fresh copy of
        // the row layout is inflated.
        if (convertView == null) {
            convertView = fragment.inflater.inflate(R.layout.restaurant_details_bosch, null);
        } else {
            // The loading row built further down is a bare LinearLayout with no ad_view child, so
            // it can never be filled as a card and is replaced by a fresh inflation.
            if (convertView.findViewById(R.id.ad_view) == null) {
                convertView = fragment.inflater.inflate(R.layout.restaurant_details_bosch, null);
            } else if (convertView.findViewById(R.id.ad_view).getVisibility() == View.VISIBLE) {
                if (item instanceof RestaurantDetails) {
                    convertView = fragment.inflater.inflate(R.layout.restaurant_details_bosch, null);
                }
            }
        }
        // Only a freshly inflated view lacks a holder, so the lookups and the screen-relative
        // sizing below run once per inflated view, not on every bind.
        BoschViewHolder tag = (BoschViewHolder) convertView.getTag();
        if (tag == null) {
            tag = new BoschViewHolder(this);
            tag.restaurantView = convertView.findViewById(R.id.restaurant_view);
            tag.adPager = (NoSwipeViewPager) convertView.findViewById(R.id.ad_pager);
            tag.adView = convertView.findViewById(R.id.ad_view);
            tag.adWhiteBackground = tag.adView.findViewById(R.id.white_background);
            tag.detailsContainer = (FlowLayout) convertView.findViewById(R.id.rest_details_container);
            tag.imageContainer = convertView.findViewById(R.id.rest_image_container);
            tag.infoContainer = convertView.findViewById(R.id.list_info_container);
            tag.image1 = (ImageView) tag.imageContainer.findViewById(R.id.rest_image1);
            tag.image2 = (ImageView) tag.imageContainer.findViewById(R.id.rest_image2);
            tag.image3 = (ImageView) tag.imageContainer.findViewById(R.id.rest_image3);
            tag.overflowImages = (TextView) tag.imageContainer.findViewById(R.id.rest_overflow_images);
            tag.reviewsInfo = (LinearLayout) convertView.findViewById(R.id.rest_info_reviews);
            tag.photosInfo = (LinearLayout) convertView.findViewById(R.id.rest_info_photos);
            tag.distanceInfo = (LinearLayout) convertView.findViewById(R.id.rest_info_distance);
            tag.menuInfo = (LinearLayout) convertView.findViewById(R.id.rest_info_menu);
            tag.collectionRecoInfo = (LinearLayout) convertView.findViewById(R.id.collection_reco_info);
            tag.collectionIcon = (IconFont) tag.collectionRecoInfo.findViewById(R.id.collection_icon);
            tag.recoCountContainer = tag.collectionRecoInfo.findViewById(R.id.reco_count_container);
            tag.dailyMenuContainer = (RelativeLayout) convertView.findViewById(R.id.list_rest_daily_menu_container);
            tag.eventContainer = convertView.findViewById(R.id.search_event_container);
            tag.offerContainer = convertView.findViewById(R.id.search_offer_container);
            tag.nameText = (TextView) convertView.findViewById(R.id.list_item_name);
            tag.addressText = (TextView) convertView.findViewById(R.id.list_item_address);
            tag.cuisinesText = (TextView) convertView.findViewById(R.id.list_item_cuisines);
            tag.estabIcon = (TextView) convertView.findViewById(R.id.list_item_estab_icon);
            tag.citibankDiscount = (ImageView) convertView.findViewById(R.id.search_result_citibank_discount);
            tag.emiratesDiscount = (ImageView) convertView.findViewById(R.id.search_result_emirates_discount);
            tag.ratingText = (TextView) convertView.findViewById(R.id.search_result_rating);
            tag.openingSoonText = (TextView) convertView.findViewById(R.id.opening_soon);
            tag.distanceText = (TextView) convertView.findViewById(R.id.list_item_distance_from_loc);
            tag.costText = (TextView) convertView.findViewById(R.id.list_item_cost);
            tag.estabTypeText = (TextView) convertView.findViewById(R.id.list_item_estab_type);
            tag.estabArrow = (TextView) convertView.findViewById(R.id.list_item_estab_arrow);
            tag.distanceIcon = (TextView) convertView.findViewById(R.id.list_item_distance_from_loc_icon);
            tag.orderNowButton = convertView.findViewById(R.id.order_now_button);
            tag.orderNowText = (TextView) convertView.findViewById(R.id.order_now_text);
            tag.orderNowIcon = (TextView) convertView.findViewById(R.id.order_now_icon);
            tag.onlineOrderingLayout = convertView.findViewById(R.id.online_ordering_layout);
            tag.orderingSeparator = convertView.findViewById(R.id.ordering_separator);
            tag.collectionRecoSeparator = convertView.findViewById(R.id.collection_reco_info_seperator);
            tag.moreLocationsText = (TextView) convertView.findViewById(R.id.list_item_more_locations);
            tag.restaurantView.setBackgroundResource(R.drawable.white_background_with_dark_stroke);
            // Spacing scales with the screen. On a 1080 px wide screen that is 27 px between items
            // horizontally and 13 px between lines.
            tag.detailsContainer.setHorizontalSpacing(fragment.screenWidth /40);
            tag.detailsContainer.setVerticalSpacing(fragment.screenWidth /80);
            // A zero width with weight 8 makes the info column take its width from the weight
            // share of the row rather than from its content.
            tag.infoContainer.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 8));

            // The recommendation box is as tall as the collection icon (screenWidth/8) plus a
            // screenWidth/40 strip of width. At 1080 px that gives 162 × 135.
            tag.recoCountContainer.getLayoutParams().width = (fragment.screenWidth /8) + (fragment.screenWidth/40);
            tag.recoCountContainer.getLayoutParams().height = (fragment.screenWidth /8);
            tag.estabArrow.setPadding(fragment.screenWidth / 80, 0, fragment.screenWidth / 80, 0);
            tag.estabTypeText.setPadding(fragment.screenWidth / 80, 0, 0, fragment.screenWidth / 160);
            tag.distanceText.setPadding(fragment.screenWidth / 80, 0, 0, 0);
            tag.distanceIcon.setPadding(0, (int)fragment.getResources().getDimension(R.dimen.height2), 0, 0);
            tag.estabIcon.setPadding(0, (int)fragment.getResources().getDimension(R.dimen.height1), 0, fragment.screenWidth / 160);
            tag.nameText.setPadding(0, 0, 5, fragment.screenWidth / 160);
            tag.addressText.setPadding(0, 0, 5, fragment.screenWidth / 160);
            tag.dailyMenuContainer.setPadding(fragment.screenWidth / 40, 0, fragment.screenWidth / 40, fragment.screenWidth / 80);
            tag.imageContainer.setPadding(fragment.screenWidth / 40, fragment.screenWidth / 80, fragment.screenWidth / 40, fragment.screenWidth / 80);
            // screenWidth*3/200 is 1.5% of the width in integer math, so 1080 gives 16 px of
            // bottom padding.
            tag.infoContainer.setPadding(fragment.screenWidth/40, fragment.screenWidth/40, 0, fragment.screenWidth*3/200);
            tag.detailsContainer.setPadding(fragment.screenWidth/40, fragment.screenWidth/80, fragment.screenWidth/40, fragment.screenWidth/40);
            tag.moreLocationsText.setPadding(fragment.screenWidth/40, fragment.screenWidth/40, fragment.screenWidth/40, fragment.screenWidth/40);
            tag.offerContainer.setPadding(fragment.screenWidth / 40, 0, fragment.screenWidth / 40, fragment.screenWidth / 80);
            tag.eventContainer.setPadding(fragment.screenWidth / 40, 0, fragment.screenWidth / 40, fragment.screenWidth / 80);

            // The rating badge is about 10.5% by 7.5% of the screen width. At 1080 px that is 113
            // × 81, since 113.4 is truncated by integer division.
            tag.ratingText.setLayoutParams(new LinearLayout.LayoutParams((fragment.screenWidth*21)/200, (fragment.screenWidth*3)/40));
            ((LinearLayout.LayoutParams)tag.citibankDiscount.getLayoutParams()).setMargins(0, fragment.screenWidth /80, fragment.screenWidth /120, 0);
            ((LinearLayout.LayoutParams)tag.image1.getLayoutParams()).setMargins(0, 0, fragment.screenWidth /30, 0);
            ((LinearLayout.LayoutParams)tag.image2.getLayoutParams()).setMargins(0, 0, fragment.screenWidth /30, 0);
            ((LinearLayout.LayoutParams)tag.image3.getLayoutParams()).setMargins(0, 0, fragment.screenWidth /30, 0);
            tag.collectionIcon.getLayoutParams().width = fragment.screenWidth / 8;
            tag.collectionIcon.getLayoutParams().height = fragment.screenWidth / 8;

            // The three thumbnails and the overflow counter are the same square of screenWidth/6,
            // which is 180 px at 1080. loadImage is later asked for that same size.
            tag.overflowImages.getLayoutParams().height = (fragment.screenWidth/6);
            tag.overflowImages.getLayoutParams().width = (fragment.screenWidth/6);
            tag.overflowImages.setGravity(Gravity.CENTER);
            tag.image1.getLayoutParams().height = (fragment.screenWidth /6);
            tag.image1.getLayoutParams().width = (fragment.screenWidth /6);
            tag.image2.getLayoutParams().height = (fragment.screenWidth /6);
            tag.image2.getLayoutParams().width = (fragment.screenWidth /6);
            tag.image3.getLayoutParams().height = (fragment.screenWidth /6);
            tag.image3.getLayoutParams().width = (fragment.screenWidth /6);

            tag.eventContainer.findViewById(R.id.list_rest_event_icon).setMinimumWidth(fragment.screenWidth/17);
            tag.menuInfo.setMinimumWidth(fragment.screenWidth/16);
            ((TextView)tag.photosInfo.findViewById(R.id.photo_icon)).setMinimumWidth(fragment.screenWidth/15);
            ((TextView)tag.reviewsInfo.findViewById(R.id.review_icon)).setMinimumWidth(fragment.screenWidth/15);
            tag.offerContainer.findViewById(R.id.list_rest_offer_icon).setMinimumWidth(fragment.screenWidth/17);
            ((LinearLayout.LayoutParams)tag.emiratesDiscount.getLayoutParams()).setMargins(0, fragment.screenWidth /80, 0, 0);

            ((RelativeLayout.LayoutParams)tag.adWhiteBackground.getLayoutParams()).setMargins(fragment.screenWidth/40, 0, fragment.screenWidth/40, 0);
            // The white card behind an ad is the pager height (19/48 of the width) plus
            // screenWidth/15 and screenWidth/80 of extra space. At 1080 px that is 427 + 72 + 13 =
            // 512 px.
            tag.adWhiteBackground.getLayoutParams().height = (fragment.screenWidth * 19 / 48) + (fragment.screenWidth/15) + (fragment.screenWidth/80);

            convertView.findViewById(R.id.sponsored_text).setPadding(fragment.screenWidth/20, fragment.screenWidth/80, 0, fragment.screenWidth/80);

            // Side padding with clipToPadding off lets the neighbouring ad pages show at the edges
            // of the current one. The page margin keeps a screenWidth/80 gap between them.
            tag.adPager.setPadding(fragment.screenWidth/20, 0, fragment.screenWidth/20, 0);
            tag.adPager.setPageMargin(fragment.screenWidth/80);
            // Keeping one page on each side of the current one ready avoids rebuilding the
            // adjacent tiles while the user swipes.
            tag.adPager.setOffscreenPageLimit(1);
            tag.adPager.setClipToPadding(false);
            tag.adPager.getLayoutParams().width = fragment.screenWidth;
            tag.adPager.getLayoutParams().height = (fragment.screenWidth * 19) / 48;

            // Storing the holder on the view is what lets later binds of this view skip the setup
            // block.
            convertView.setTag(tag);
        }
        if (item instanceof RestaurantDetails) {
            // Inflate the mutable layout or just modify it
            final RestaurantDetails restaurant = (RestaurantDetails) item;
            // Restaurant rows get side padding. The ad branch resets it to zero because an ad item
            // may be bound into a view that last showed a restaurant.
            convertView.setPadding(fragment.screenWidth/40, 0, fragment.screenWidth/40, 0);
            tag.restaurantView.setVisibility(View.VISIBLE);
            tag.adView.setVisibility(View.GONE);
            // The hidden pager is made non-swipeable so it cannot take touch events while the card
            // is shown.
            tag.adPager.setSwipeable(false);
            // An id above zero marks a real restaurant. Anything else, including a null item, is
            // rendered as the loading row in the else branch.
            if (restaurant != null && restaurant.getId() > 0) {
                // These paddings are reset on every bind because the price-range and offer
                // branches below change them. Without the reset, a recycled row would keep a
                // previous restaurant's spacing.
                tag.costText.setPadding(0, (int) fragment.getResources().getDimension(R.dimen.height1), 5, fragment.screenWidth / 160);
                tag.cuisinesText.setPadding(0, (int) fragment.getResources().getDimension(R.dimen.height1), 5, fragment.screenWidth / 160);
                // Records whether the collection part already made the shared separator visible,
                // so the recommendation part only shows it when needed.
                boolean collectionsVisible = false;
                // The whole collection and recommendation strip starts hidden and is switched on
                // only by the checks below.
                tag.collectionRecoInfo.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams)tag.collectionRecoSeparator.getLayoutParams()).setMargins(0, 0, 0, 0);
                tag.collectionRecoSeparator.setVisibility(View.GONE);
                // A non-empty collections list shows the collection icon and its separator. The
                // click listener also gets the row position.
                if (restaurant.getCollectionsList() != null && restaurant.getCollectionsList().size() > 0) {
                    tag.collectionRecoInfo.setVisibility(View.VISIBLE);
                    tag.collectionRecoSeparator.setVisibility(View.VISIBLE);
                    tag.collectionRecoInfo.findViewById(R.id.collection_seperator).setVisibility(View.VISIBLE);
                    collectionsVisible = true;
                    tag.collectionIcon.setVisibility(View.VISIBLE);
                    tag.collectionIcon.setOnClickListener(new CollectionRecoClickListener(this,position,restaurant));
                } else {
                    tag.collectionIcon.setVisibility(View.GONE);
                    tag.collectionRecoInfo.findViewById(R.id.collection_seperator).setVisibility(View.GONE);
                }
                // Recommendations show only for a foodies count above zero. A null recommendation
                // and a zero count both hide the count box and its separator.
                if (restaurant.getRecommendation() != null) {
                    if (restaurant.getRecommendation().getFoodiesCount() > 0) {
                        tag.collectionRecoInfo.setVisibility(View.VISIBLE);
                        // Shows the separator only if the collection block has not already done
                        // so.
                        if (collectionsVisible == false) tag.collectionRecoSeparator.setVisibility(View.VISIBLE);
                        tag.recoCountContainer.setVisibility(View.VISIBLE);
                        ((TextView) tag.collectionRecoInfo.findViewById(R.id.reco_count)).setText(restaurant.getRecommendation().getFoodiesCount() + "");
                        tag.collectionRecoInfo.findViewById(R.id.reco_seperator).setVisibility(View.VISIBLE);
                        // The listener also learns whether the collection block is showing next to
                        // the count.
                        tag.recoCountContainer.setOnClickListener(new RecommendationsClickListener(this,position, collectionsVisible, restaurant));
                    } else {
                        tag.collectionRecoInfo.findViewById(R.id.reco_count_container).setVisibility(View.GONE);
                        tag.collectionRecoInfo.findViewById(R.id.reco_seperator).setVisibility(View.GONE);
                    }
                }
                else{
                    tag.collectionRecoInfo.findViewById(R.id.reco_count_container).setVisibility(View.GONE);
                    tag.collectionRecoInfo.findViewById(R.id.reco_seperator).setVisibility(View.GONE);
                }
                // The wishlist marker is looked up by id on each bind rather than cached in the
                // holder.
                if (restaurant.isUserWishlist()){
                    convertView.findViewById(R.id.list_item_wishlist_icon).setVisibility(View.VISIBLE);
                }else {
                    convertView.findViewById(R.id.list_item_wishlist_icon).setVisibility(View.GONE);
                }
                // The other-outlets link needs all three pieces: a non-blank outlets text, a
                // non-blank entity type and an entity id above zero. Missing any one hides it.
                if (restaurant.getOtherOutletsStr() != null &&
                        restaurant.getOtherOutletsStr().trim().length() > 0 &&
                        restaurant.getEntityType() != null &&
                        restaurant.getEntityType().trim().length() > 0 &&
                        restaurant.getEntityId() > 0) {
                    tag.moreLocationsText.setVisibility(View.VISIBLE);
                    tag.moreLocationsText.setText(restaurant.getOtherOutletsStr());
                    tag.moreLocationsText.setOnClickListener(new SearchChainClickListener(this,restaurant));
                } else {
                    tag.moreLocationsText.setVisibility(View.GONE);
                }
                tag.nameText.setText(restaurant.getName());
                // The address line joins locality and city with a comma. For example, "Bandra" and
                // "Mumbai" give "Bandra, Mumbai".
                tag.addressText.setText(restaurant.getLocality() + ", " + restaurant.getCity());
                tag.cuisinesText.setText(restaurant.getCuisines());
                // The establishment badge uses only the first type name, and only if
                // AppUtils.establishmentIcons has an entry for it. The icon text is that map's
                // value. An unknown type hides the icon, the type text and the arrow together.
                if (restaurant.getEstablishmentTypeNames() != null && !restaurant.getEstablishmentTypeNames().isEmpty() && AppUtils.establishmentIcons.containsKey(restaurant.getEstablishmentTypeNames().get(0))) {
                    tag.estabIcon.setVisibility(View.VISIBLE);
                    tag.estabTypeText.setVisibility(View.VISIBLE);
                    tag.estabArrow.setVisibility(View.VISIBLE);
                    tag.estabTypeText.setText(restaurant.getEstablishmentTypeNames().get(0));
                    tag.estabIcon.setText(AppUtils.establishmentIcons.get(restaurant.getEstablishmentTypeNames().get(0)));
                } else {
                    tag.estabIcon.setVisibility(View.GONE);
                    tag.estabTypeText.setVisibility(View.GONE);
                    tag.estabArrow.setVisibility(View.GONE);
                }

                // Distance is shown only for a non-null, non-empty string, which is displayed
                // exactly as given.
                if (restaurant.getDistanceFromLoc() != null && !restaurant.getDistanceFromLoc().equals("")) {
                    tag.distanceIcon.setVisibility(View.VISIBLE);
                    tag.distanceText.setText(restaurant.getDistanceFromLoc());
                    tag.distanceText.setVisibility(View.VISIBLE);
                } else {
                    tag.distanceText.setVisibility(View.GONE);
                    tag.distanceIcon.setVisibility(View.GONE);
                }

                // Cost is shown one of two ways depending on the fragment's city. With no city
                // set, neither branch runs.
                if (fragment.city != null) {
                    // Numeric mode shows an amount for two, with the city currency placed after or
                    // before the number. A cft of 499.9 with currency "Rs" becomes "Rs 499" in
                    // prefix mode, because the cast truncates. A cft of zero or less hides the
                    // cost text.
                    if (fragment.city.isUseNumericCft()) {
                        tag.costText.setVisibility(View.VISIBLE);
                        TextView costIcon = (TextView) convertView.findViewById(R.id.list_item_cost_iconview);
                        costIcon.setVisibility(View.GONE);
                        if (restaurant.getCft() > 0) {
                            if (fragment.city.isCurrencySuffix())
                                tag.costText.setText(fragment.activity.getResources().getString(R.string.for_two, (int) restaurant.getCft() + " " + fragment.city.getCurrency()));
                            else
                                tag.costText.setText(fragment.activity.getResources().getString(R.string.for_two, fragment.city.getCurrency() + " " + (int) restaurant.getCft()));
                        } else {
                            tag.costText.setVisibility(View.GONE);
                        }
                    } else {
                        // Price-range mode hides the numeric text and shows a range string from
                        // AppUtils.getPriceRangeText in the icon view, using the city's country
                        // id. The cuisines line gets extra bottom padding of screenWidth/80 +
                        // screenWidth/160, which is 13 + 6 = 19 px at 1080.
                        tag.costText.setVisibility(View.GONE);
                        TextView costIcon = (TextView) convertView.findViewById(R.id.list_item_cost_iconview);
                        costIcon.setVisibility(View.VISIBLE);
                        tag.cuisinesText.setPadding(0, (int) fragment.getResources().getDimension(R.dimen.height1), 5, (fragment.screenWidth / 80) + (fragment.screenWidth / 160));
                        String displayRange = "";
                        if (fragment.city == null)
                            displayRange = AppUtils.getPriceRangeText(fragment.getActivity(), 0, restaurant.getPriceRange(), true);
                        else
                            displayRange = AppUtils.getPriceRangeText(fragment.getActivity(), fragment.city.getCountryId(), restaurant.getPriceRange(), true);

                        costIcon.setText(displayRange);
                    }
                }

                // Only the first offer's text is shown. When an offer is present, the cost line
                // loses its bottom padding so the offer row sits directly under it.
                if (restaurant.getOffersList() != null && !restaurant.getOffersList().isEmpty()) {
                    tag.costText.setPadding(0, (int) fragment.getResources().getDimension(R.dimen.height1), 5, 0);
                    tag.offerContainer.setVisibility(View.VISIBLE);
                    Offer myOffer = restaurant.getOffersList().get(0);
                    ((TextView) tag.offerContainer.findViewById(R.id.list_rest_offer_text)).setText(myOffer.getOfferText());
                } else {
                    tag.offerContainer.setVisibility(View.GONE);
                }

                // As with offers, only the first event's title is shown.
                if (restaurant.getZomatoEventsList() != null && !restaurant.getZomatoEventsList().isEmpty()) {
                    tag.eventContainer.setVisibility(View.VISIBLE);
                    Event myEvent = restaurant.getZomatoEventsList().get(0);
                    ((TextView) tag.eventContainer.findViewById(R.id.list_rest_event_text)).setText(myEvent.getTitle());
                } else {
                    tag.eventContainer.setVisibility(View.GONE);
                }

                // Comparing with an empty string means getHighlightReview is expected never to
                // return null here. A non-empty review shows the quote block with its
                // screen-relative padding.
                if (!restaurant.getHighlightReview().equals("")){
                    View reviewsContainer = convertView.findViewById(R.id.review_container);
                    TextView reviewText =  (TextView) convertView.findViewById(R.id.review_text);
                    reviewsContainer.setPadding(fragment.screenWidth /40, 0, fragment.screenWidth /40, fragment.screenWidth /80);
                    reviewsContainer.findViewById(R.id.quote_icon).setMinimumWidth(fragment.screenWidth /18);
                    reviewText.setText( restaurant.getHighlightReview());
                    reviewsContainer.setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.review_container).setVisibility(View.GONE);
                }

                // The highlighted dish follows the same rule: a non-null, non-empty string shows
                // the dish block, and anything else hides it.
                if(!restaurant.getHighlightDish().equals("")){
                    View dishContainer = convertView.findViewById(R.id.list_rest_dish_container);
                    dishContainer.setPadding(fragment.screenWidth /40, 0, fragment.screenWidth /40, fragment.screenWidth /80);
                    dishContainer.setVisibility(View.VISIBLE);
                    TextView dishText = (TextView) dishContainer.findViewById(R.id.list_rest_dish_text);
                    dishText.setText(restaurant.getHighlightDish());
                } else {
                    convertView.findViewById(R.id.list_rest_dish_container).setVisibility(View.GONE);
                }

                // The background is mutated before recolouring so the change affects only this
                // badge's drawable, not other views sharing its constant state. The colour comes
                // from the rating colour prefixed with "#", such as "FF0000" giving "#FF0000".
                // Color.parseColor throws on a string it cannot parse.
                tag.ratingText.setText(restaurant.getUserVisibleRating());
                ((GradientDrawable)tag.ratingText.getBackground().mutate()).setColor(Color.parseColor("#" + restaurant.getRatingColor()));
                // An opening-soon restaurant shows the label in place of the rating badge. The
                // rating container gets the same padding in both cases.
                if(restaurant.isOpeningSoon())
                {
                    tag.openingSoonText.setVisibility(View.VISIBLE);
                    tag.ratingText.setVisibility(View.GONE);
                    convertView.findViewById(R.id.rating_container).setPadding(0, fragment.screenWidth / 40,fragment.screenWidth / 40,fragment.screenWidth*3 / 200);
                }
                else
                {
                    tag.openingSoonText.setVisibility(View.GONE);
                    tag.ratingText.setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.rating_container).setPadding(0, fragment.screenWidth / 40,fragment.screenWidth / 40,fragment.screenWidth*3 / 200);
                }

                // Each discount badge is shown or hidden on every bind, so recycled rows do not
                // keep another restaurant's badge.
                if(restaurant.hasCitibankDiscount())
                    tag.citibankDiscount.setVisibility(View.VISIBLE);
                else
                    tag.citibankDiscount.setVisibility(View.GONE);


                if(restaurant.hasEmiratesDiscount())
                    tag.emiratesDiscount.setVisibility(View.VISIBLE);
                else
                    tag.emiratesDiscount.setVisibility(View.GONE);

                // All four dish rows are hidden first, and then only as many as the first daily
                // menu has are shown. This keeps a recycled row from showing stale dishes.
                if (restaurant.getDailyMenus() != null && !restaurant.getDailyMenus().isEmpty()) {
                    tag.dailyMenuContainer.setVisibility(View.VISIBLE);
                    tag.dailyMenuContainer.findViewById(R.id.daily_menu_dish_container_1).setVisibility(View.GONE);
                    tag.dailyMenuContainer.findViewById(R.id.daily_menu_dish_container_2).setVisibility(View.GONE);
                    tag.dailyMenuContainer.findViewById(R.id.daily_menu_dish_container_3).setVisibility(View.GONE);
                    tag.dailyMenuContainer.findViewById(R.id.daily_menu_dish_container_4).setVisibility(View.GONE);
                    tag.dailyMenuContainer.findViewById(R.id.list_rest_daily_menu_label).setPadding(0,0,0,fragment.screenWidth /40);
                    // The serving time is shown only when both ends are there. The time views are
                    // turned back on when shown, so a recycled row does not keep them hidden.
                    if ((restaurant.getServingTimeFrom() != null)
                            && (restaurant.getServingTimeFrom().trim().length() > 0)
                            && (restaurant.getServingTimeTo() != null)
                            && (restaurant.getServingTimeTo().trim().length() > 0)) {
                        ((TextView) tag.dailyMenuContainer.findViewById(R.id.list_rest_daily_menu_time)).setText(restaurant.getServingTimeFrom() + "-" + restaurant.getServingTimeTo());
                        // The time icon and text are turned back on here because the else branch
                        // may have hidden them on a previous bind of this view.
                        tag.dailyMenuContainer.findViewById(R.id.list_rest_daily_menu_time_icon).setVisibility(View.VISIBLE);
                        tag.dailyMenuContainer.findViewById(R.id.list_rest_daily_menu_time).setVisibility(View.VISIBLE);
                    } else {
                        tag.dailyMenuContainer.findViewById(R.id.list_rest_daily_menu_time_icon).setVisibility(View.GONE);
                        tag.dailyMenuContainer.findViewById(R.id.list_rest_daily_menu_time).setVisibility(View.GONE);
                    }
                    // Only the first daily menu is displayed, even when several are present.
                    DailyMenu dailyMenu = restaurant.getDailyMenus().get(0);
                    if ((dailyMenu.getDishes() != null) && (!dailyMenu.getDishes().isEmpty())) {
                        // Each of the first four dishes fills its own fixed slot of name and
                        // price. The fragment helpers set their padding. The loop stops after the
                        // fourth slot, so later dishes are never placed.
                        for (int i = 0; i < dailyMenu.getDishes().size(); i++) {
                            Dish2 myDish = dailyMenu.getDishes().get(i);
                            if (i == 0) {
                                fragment.setBottomPadding(convertView.findViewById(R.id.daily_menu_dish_container_1));
                                tag.dailyMenuContainer.findViewById(R.id.daily_menu_dish_container_1).setVisibility(View.VISIBLE);
                                ((TextView) tag.dailyMenuContainer.findViewById(R.id.list_rest_daily_menu_dish_1)).setText(myDish.getName());
                                fragment.setRightPadding(convertView.findViewById(R.id.list_rest_daily_menu_dish_1));
                                ((TextView) tag.dailyMenuContainer.findViewById(R.id.list_rest_daily_menu_dish_price_1)).setText(myDish.getPrice());
                            } else if (i == 1) {
                                fragment.setBottomPadding(convertView.findViewById(R.id.daily_menu_dish_container_2));
                                tag.dailyMenuContainer.findViewById(R.id.daily_menu_dish_container_2).setVisibility(View.VISIBLE);
                                ((TextView) tag.dailyMenuContainer.findViewById(R.id.list_rest_daily_menu_dish_2)).setText(myDish.getName());
                                fragment.setRightPadding(convertView.findViewById(R.id.list_rest_daily_menu_dish_2));
                                ((TextView) tag.dailyMenuContainer.findViewById(R.id.list_rest_daily_menu_dish_price_2)).setText(myDish.getPrice());
                            } else if (i == 2) {
                                fragment.setBottomPadding(convertView.findViewById(R.id.daily_menu_dish_container_3));
                                tag.dailyMenuContainer.findViewById(R.id.daily_menu_dish_container_3).setVisibility(View.VISIBLE);
                                ((TextView) tag.dailyMenuContainer.findViewById(R.id.list_rest_daily_menu_dish_3)).setText(myDish.getName());
                                fragment.setRightPadding( convertView.findViewById(R.id.list_rest_daily_menu_dish_3));
                                ((TextView) tag.dailyMenuContainer.findViewById(R.id.list_rest_daily_menu_dish_price_3)).setText(myDish.getPrice());
                            } else if (i == 3) {
                                fragment.setBottomPadding(convertView.findViewById(R.id.daily_menu_dish_container_4));
                                tag.dailyMenuContainer.findViewById(R.id.daily_menu_dish_container_4).setVisibility(View.VISIBLE);
                                ((TextView) tag.dailyMenuContainer.findViewById(R.id.list_rest_daily_menu_dish_4)).setText(myDish.getName());
                                fragment.setRightPadding( convertView.findViewById(R.id.list_rest_daily_menu_dish_4));
                                ((TextView) tag.dailyMenuContainer.findViewById(R.id.list_rest_daily_menu_dish_price_4)).setText(myDish.getPrice());
                                break;
                            }
                        }
                        // The "see more" button appears only for more than four dishes. For
                        // example, six dishes show four rows plus the button, and exactly four
                        // show no button.
                        if (dailyMenu.getDishes().size() > 4) {
                            View seeMoreButton = tag.dailyMenuContainer.findViewById(R.id.list_rest_daily_menu_see_more);
                            seeMoreButton.setVisibility(View.VISIBLE);
                            fragment.setBottomPadding(seeMoreButton);
                            seeMoreButton.setOnClickListener(new MenuOpenListener(this, restaurant));
                        } else {
                            tag.dailyMenuContainer.findViewById(R.id.list_rest_daily_menu_see_more).setVisibility(View.GONE);
                        }
                    }else{
                        tag.dailyMenuContainer.setVisibility(View.GONE);
                    }
                } else {
                    tag.dailyMenuContainer.setVisibility(View.GONE);
                }

                // Thumbnails need both a positive photo count and a non-empty photo list. All
                // three image slots and the overflow counter are hidden first, then refilled.
                if (restaurant.getPhotoCount() > 0 && restaurant.getPhotoList() != null && !restaurant.getPhotoList().isEmpty()) {
                    final ArrayList<Photo2> myList = restaurant.getPhotoList();
                    tag.imageContainer.setVisibility(View.VISIBLE);
                    tag.image1.setVisibility(View.GONE);
                    tag.image2.setVisibility(View.GONE);
                    tag.image3.setVisibility(View.GONE);
                    tag.overflowImages.setVisibility(View.GONE);
                    // At most three thumbnails are drawn, taken from the list in order. A list of
                    // two fills image1 and image2 and leaves image3 hidden.
                    final int length = Math.min(restaurant.getPhotoList().size(), 3);
                    int j = 0;
                    for (; j < length; j++) {
                        ImageView imageView;
                        if (j == 0)
                            imageView = tag.image1;
                        else if (j == 1)
                            imageView = tag.image2;
                        else
                            imageView = tag.image3;
                        String photoUrl = myList.get(j).getThumbUrl();
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setBackgroundResource(R.drawable.search_rest_images_background);
                        // Each thumbnail is requested at the same screenWidth/6 square the image
                        // views were sized to during setup.
                        fragment.loadImage(photoUrl, null, imageView, "restaurant", fragment.screenWidth/6, fragment.screenWidth/6, true);
                        imageView.setOnClickListener(new PhotoGalleryClickListener(this, restaurant));
                    }
                    if (j == length) {
                        // The overflow counter uses the total photo count, not the list size. A
                        // count of 10 with a three-photo list shows "+7". The "+" and the number
                        // carry separate spans, and the counter stays hidden at three or fewer.
                        if (restaurant.getPhotoCount() > 3) {
                            tag.overflowImages.setOnClickListener(new PhotoViewClickListener(this, restaurant));
                            tag.overflowImages.setVisibility(View.VISIBLE);
                            SpannableStringBuilder overflowText = new SpannableStringBuilder();
                            final SpannableString plusString = new SpannableString("+");
                            plusString.setSpan(new RestaurantPhotosSpan(this, restaurant), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            overflowText.append(plusString);

                            final SpannableString ovbersizeString = new SpannableString(Integer.toString(restaurant.getPhotoCount() - 3));
                            ovbersizeString.setSpan(new PlainStyledSpan(this), 0, ovbersizeString.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            overflowText.append(ovbersizeString);
                            tag.overflowImages.setText(overflowText);
                        }
                    }
                }else
                    tag.imageContainer.setVisibility(View.GONE);
                // Tapping anywhere on the card outside the views with their own listeners goes to
                // the restaurant listener.
                convertView.setOnClickListener(new RestaurantOpenListener(this, restaurant));

                // The call button needs a phone string longer than one character and calling
                // enabled app-wide. getPhone must not return null here.
                if (restaurant.getPhone().length() > 1 && AppUtils.callingEnabled) {
                    convertView.findViewById(R.id.search_call_button).
                            setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.search_call_button).
                            setOnClickListener(new CallRestaurantListener(this, restaurant));
                } else {
                    convertView.findViewById(R.id.search_call_button).
                            setVisibility(View.GONE);
                }
                // Set when any of menu, reviews, photos or table booking is shown. It decides
                // below whether the details strip is visible at all.
                boolean mediaMetricsVisible = false;

                // A distance is computed only for a non-ad restaurant in the app's current city,
                // where both the user and the restaurant have a location. A location counts as
                // present when either coordinate is non-zero.
                if (!restaurant.isAd()
                        && ((fragment.app.latitude != 0.0) || (fragment.app.longitude != 0.0))
                        && ((restaurant.getLatitude() != 0) || (restaurant.getLongitude() != 0))
                        && restaurant.getCityId() == fragment.app.currentCityId) {
                    double distance = AppUtils.getDistance(fragment.app.latitude, fragment.app.longitude,
                            restaurant.getLatitude(), restaurant.getLongitude());

                    // The AppUtils.getDistance result is scaled by 1000 before formatting.
                    // formatDistance is told to use miles only when a city is set and prefers
                    // miles.
                    distance = distance*1000.0;
                    String displayDistance = AppUtils.formatDistance(distance,fragment.city != null && fragment.city.isUseMiles());
                    ((TextView)tag.distanceInfo.findViewById(R.id.search_distance_text)).setText(displayDistance);
                    ((TextView) tag.distanceInfo.findViewById(R.id.dist_icon)).setText("\u00b4");
                    tag.distanceInfo.setVisibility(View.GONE);
                } else {
                    tag.distanceInfo.setVisibility(View.GONE);
                    // Besides hiding the row's distance block, this branch hides the
                    // current-location text in the fragment's shared header view, which affects
                    // the whole list.
                    TextView currentLoc = (TextView) fragment.headerView.findViewById(R.id.current_location_text);
                    currentLoc.setVisibility(View.GONE);
                }
                if (restaurant.hasMenuFlag()){
                    tag.menuInfo.setVisibility(View.VISIBLE);
                    mediaMetricsVisible = true;
                } else {
                    tag.menuInfo.setVisibility(View.GONE);
                }
                // The review count is shown as plain text only when it is above zero.
                if ((restaurant.getAllReviewsCount() > 0)) {
                    ((TextView) tag.reviewsInfo.findViewById(R.id.reviews_text)).setText("" + restaurant.getAllReviewsCount());
                    tag.reviewsInfo.setVisibility(View.VISIBLE);
                    mediaMetricsVisible = true;
                } else {
                    tag.reviewsInfo.setVisibility(View.GONE);
                }
                if (restaurant.getPhotoCount() > 0) {
                    ((TextView) tag.photosInfo.findViewById(R.id.photos_text)).setText(restaurant.getPhotoCount() + "");
                    tag.photosInfo.setVisibility(View.VISIBLE);
                    mediaMetricsVisible = true;
                } else {
                    tag.photosInfo.setVisibility(View.GONE);
                }

                // Table booking takes the call button's place. Because this runs after the phone
                // check, a bookable restaurant hides the call button even when it has a phone
                // number.
                if (restaurant.isMezzoSupport() || restaurant.isMedioSupport()) {
                    convertView.findViewById(R.id.book_table_container).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.search_call_button).setVisibility(View.GONE);
                    mediaMetricsVisible = true;
                    convertView.findViewById(R.id.book_table_container).setOnClickListener(new BookTableListener(this, restaurant));
                } else {
                    convertView.findViewById(R.id.book_table_container).setVisibility(View.GONE);
                }

                // If none of menu, reviews, photos or booking is shown, the whole details strip
                // collapses so no empty row is left.
                if (mediaMetricsVisible) {
                    tag.detailsContainer.setVisibility(View.VISIBLE);
                } else {
                    tag.detailsContainer.setVisibility(View.GONE);
                }
                // These listeners are set for every real restaurant, whether or not their views
                // are visible, so a later bind that shows them already has current data.
                tag.distanceInfo.setOnClickListener(new DistanceClickListener(this, restaurant));
                tag.dailyMenuContainer.setOnClickListener(new MenuClickListener(this, restaurant));
                tag.menuInfo.setOnClickListener(new MenuGalleryClickListener(this, restaurant));
                tag.reviewsInfo.setOnClickListener(new ReviewsClickListener(this, restaurant));
                tag.photosInfo.setOnClickListener(new PhotosClickListener(this, restaurant));
                // Online ordering needs delivery info, the online-delivery flag, non-null prefs
                // and the "onlineOrderingEnabled" preference. That preference defaults to false
                // when absent.
                if (restaurant.getDeliveryInfo() != null && restaurant.isHasOnlineDelivery() &&
                        fragment.prefs != null && fragment.prefs.getBoolean("onlineOrderingEnabled", false)) {
                    final ZMenuInfo deliveryInfo = restaurant.getDeliveryInfo();
                    tag.onlineOrderingLayout.setVisibility(View.VISIBLE);
                    tag.orderingSeparator.setVisibility(View.VISIBLE);
                    int deliveryRating = (int) deliveryInfo.getDeliveryRating();
                    if (Float.compare(deliveryInfo.getDeliveryRating(), 0.0f) > 0) {
                        Math.max(1, deliveryRating);
                    }
                    int o2Size = (fragment.screenWidth*33)/400;
                    LinearLayout.LayoutParams o2LayoutParams = new LinearLayout.LayoutParams(o2Size, o2Size);
                    o2LayoutParams.rightMargin = fragment.screenWidth /80;
                    tag.onlineOrderingLayout.setPadding(fragment.screenWidth /40, fragment.screenWidth /40, fragment.screenWidth /40, fragment.screenWidth /40);
                    tag.orderNowButton.setPadding(fragment.screenWidth /40, fragment.screenWidth /80, fragment.screenWidth /40, fragment.screenWidth /80);
                    boolean enableOrdering = false;

                    // Ordering is enabled only while the restaurant is delivering now. Delivery
                    // info alone does not enable it.
                    if (restaurant.isDeliveringNow()) {
                        enableOrdering = true;
                    }

                    if (enableOrdering) {
                        tag.orderNowText.setText(fragment.getResources().getString(R.string.order_now_value));
                        tag.orderNowButton.setEnabled(true);
                        XmlResourceParser blackTextColor;
                        // The dark text colour is read as a colour state list from XML. If that
                        // fails, the stack trace is printed and the text keeps whatever colour it
                        // had before, which on a recycled row may be the grey used when disabled.
                        try {
                            blackTextColor = fragment.getResources().getXml(R.color.z_grey_dark_color);
                            ColorStateList csl = ColorStateList.createFromXml(
                                    fragment.getActivity().getResources(), blackTextColor);
                            tag.orderNowText.setTextColor(csl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        tag.orderNowButton.setOnClickListener(new O2ButtonListener(this, restaurant));
                    } else {
                        // A restaurant that is not delivering now gets a disabled, grey button.
                        // Both the zero status and any other status show the offline text.
                        tag.orderNowButton.setEnabled(false);
                        tag.orderNowText.setTextColor(fragment.getResources().getColor(ZTextView.greyColor));
                        if (deliveryInfo.getStatus() == 0) {
                            tag.orderNowText.setText(fragment.getResources().getString(R.string.offline));
                        } else {
                            // TODO ADD THE CODE FOR NEW MESSAGE
                            tag.orderNowText.setText(fragment.getResources().getString(R.string.offline));
                        }
                    }
                } else {
                    // Without online ordering, both the ordering area and its separator are hidden
                    // so a recycled row does not keep them.
                    tag.onlineOrderingLayout.setVisibility(View.GONE);
                    tag.orderingSeparator.setVisibility(View.GONE);
                }

            } else {
                // The loading row replaces the inflated view entirely. It is a white,
                // non-clickable LinearLayout with no holder, screenWidth/5 tall (216 px at 1080),
                // with a small spinner centred in it.
                convertView = new LinearLayout(fragment.activity.getApplicationContext());
                convertView.setBackgroundResource(R.color.color_white);
                convertView.setClickable(false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        fragment.screenWidth/5));
                ((LinearLayout) convertView).setGravity(Gravity.CENTER);
                // The application context is used for both the loading row and its spinner.
                ProgressBar loading = new ProgressBar(fragment.activity.getApplicationContext(),
                        null, android.R.attr.progressBarStyleSmallInverse);
                ((LinearLayout) convertView).addView(loading);
                loading.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }

        } else if (item instanceof AdCategorySection){
            // An ad item hides the restaurant card and any ordering area and removes the row
            // padding. It then gives the pager a new adapter built from the section's tiles on
            // every bind. The adapter gets the row position plus one, and the page listener gets
            // the plain position.
            final AdCategorySection adCategory = (AdCategorySection) item;
            convertView.setPadding(0,0,0,0);
            tag.restaurantView.setVisibility(View.GONE);
            tag.adView.setVisibility(View.VISIBLE);
            tag.onlineOrderingLayout.setVisibility(View.GONE);
            tag.orderingSeparator.setVisibility(View.GONE);
            AdPagerAdapter adapter = new AdPagerAdapter(fragment, adCategory.getTiles(), position + 1);
            tag.adPager.setAdapter(adapter);
            // Swiping is re-enabled here because a restaurant bind of the same view turns it off.
            tag.adPager.setSwipeable(true);
            tag.adPager.setOnPageChangeListener(new AdPageChangeListener(this, adCategory, position));
        }
        // May be a different view from the one passed in, either a new inflation or the loading
        // row.
        return convertView;
    }

    /**
     * Records the scroll state on the fragment. When scrolling goes idle, it schedules
     * RefreshImagesRunnable on the fragment's scheduler 50 ms later. Other states only update the
     * stored value.
     */
    public void onScrollStateChanged(int scrollState) {
        fragment.scrollState = scrollState;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            fragment.scheduler.schedule(new RefreshImagesRunnable(this), 50,
                    TimeUnit.MILLISECONDS);

        }
    }
}
