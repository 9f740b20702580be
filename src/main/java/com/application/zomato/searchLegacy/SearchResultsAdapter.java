/*
 * Adapts a mixed list of restaurant results and sponsored ad sections to a ListView, and inserts
 * up to three in-stream banner ads at rows 3, 9 and 15 when an in-stream ad config is present.
 * getCount and getView share one row-to-item mapping, so any change to the ad slots must be made
 * in both. Restaurant rows and ad sections reuse one inflated layout through a
 * SearchResultViewHolder, and each bind shows one set of subviews and hides the other. Click
 * listeners built per row call back into the package-level open and log methods, which start
 * activities and send analytics tagged with searchId, triggerIdentifier and trackingSource. The
 * constructors log ad impressions for the initial list, and appendItems logs those of each
 * appended page before adding it.
 */
package com.application.zomato.searchLegacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.application.zomato.activities.DailyMenuActivity;
import com.application.zomato.activities.ShowPhotos;
import com.application.zomato.activities.TextMenuActivity;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.AdConfig;
import com.application.zomato.data.City;
import com.application.zomato.data.DailyMenu;
import com.application.zomato.data.Dish2;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.gallery.ZGallery;
import com.application.zomato.gallery.ZMenuGallery;
import com.application.zomato.restaurant.CallOrderBookDailyMenuButton;
import com.application.zomato.restaurant.RestaurantPage;
import com.application.zomato.search.SearchResultsActivity;
import com.application.zomato.search.SearchResultsFragment;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdView;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.views.NoSwipeBannerViewPager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zomato.android.book.flow.BookingLauncher;
import com.zomato.android.book.util.BookingAnalytics;
import com.zomato.model.Event;
import com.zomato.model.Offer;
import com.zomato.model.OpeningTime;
import com.zomato.ui.android.CustomViews.ZRatingView;
import com.zomato.ui.android.TextViews.TextColorType;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extends ArrayAdapter over the same list it keeps in items, so super.getCount() follows additions
 * made through appendItems without a second copy of the data.
 */
public class SearchResultsAdapter extends ArrayAdapter<Object> {

    Activity    activity;
    private         Context context;
    private ArrayList<Object> items;
    private LayoutInflater inflater;
    private SharedPreferences prefs;
    /**
     * City config whose new-ad-format flag seeds isCompactMode; it is also handed to every
     * SponsoredRecyclerAdapter this class creates.
     */
    private City appConfig;
    /**
     * Row width in pixels; it sets the minimum card width, the thumbnail height, the badge margins
     * and the banner pager width in createViewHolder.
     */
    private int cardWidth;
    /**
     * Chooses the ad section layout: true binds a CategoryAdAdapter into resultsList, false a
     * SponsoredRecyclerAdapter into horizontalList. bindAdItem refreshes it from the hosting
     * activity's location data on each ad bind.
     */
    private boolean isCompactMode = false;
    private final String      searchSource     = "Search Results";
    ZomatoApp app;
    private double latitude;
    private double longitude;
    boolean isSearchPage = false;

    private Fragment fragment;
    private HashMap<Integer,Integer>               viewTypes   = new HashMap<Integer, Integer>();
    private String searchId        = "";
    /**
     * Layout-manager states of the horizontal ad lists, keyed by list position; when an ad section
     * at that position is bound again, its state is restored so the scroll offset survives row
     * recycling.
     */
    HashMap<Integer, Parcelable> savedLayoutStates = new HashMap<>();
    /**
     * Sent as the trigger with every tap and passed to the photo, menu and restaurant screens; the
     * first constructor switches it to "chain_page" when isChainPage is set.
     */
    private String  triggerIdentifier = "search_page";
    private AdPagerAdapter adaHeaderController;
    private com.application.zomato.ads.CategoryAdAdapter cardAdapter;
    private boolean hasInstreamAds;
    /**
     * Ad location data passed into tile tracking params and into every ad adapter built here.
     */
    private com.application.zomato.data.AdsLocation searchParams;
    /**
     * The three in-stream banners, one per ad row, created once by loadInstreamAds and moved
     * between recycled containers by getView.
     */
    ArrayList<AdView> adViews;
    private ArrayList<com.application.zomato.data.AdConfig> instreamAds;
    private com.application.zomato.data.AdConfig instreamAd;
    /**
     * Passed as the source argument of every logButtonTap call.
     */
    String trackingSource = "";
    /**
     * Running count of ad sections bound so far: getView adds 1 when an ad section is bound at a
     * higher position than the previous one and subtracts 1 at a lower position. Both ad adapters
     * receive it.
     */
    int sponsoredCount = 0;
    /**
     * Position of the last ad section bound, -1 before any, used to tell the scroll direction for
     * sponsoredCount.
     */
    private int lastPosition = -1;
    /**
     * Once true, openMenu and openRestaurantPage stop adding FROM_SEARCH_KEY and
     * SEARCH_POSITION_KEY, so only the first such navigation from this adapter carries the search
     * position.
     */
    private boolean searchKeySent = false;

    /**
     * Keeps the application context in context, unlike the other constructor, which keeps the
     * activity; context later creates the AdViews, ad adapters and resource strings. searchId and
     * trackingSource stay empty unless set later.
     */
    public SearchResultsAdapter(int resource, ArrayList<Object> items, LayoutInflater inflater, Fragment fragment, City appConfig, int cardWidth, double latitude, double longitude, SharedPreferences prefs, com.application.zomato.data.AdsLocation searchParams, boolean isChainPage, ArrayList<com.application.zomato.data.AdConfig> instreamAds) {
        super(fragment.getActivity(), resource, items);
        this.items = items;
        this.fragment = fragment;
        this.context = fragment.getActivity().getApplicationContext();
        this.inflater = inflater;
        this.appConfig = appConfig;
        this.cardWidth = cardWidth;
        this.activity = fragment.getActivity();
        this.latitude = latitude;
        this.longitude = longitude;
        app = (ZomatoApp) activity.getApplication();
        // Without a city config, isCompactMode keeps its false default.
        if(appConfig != null)
        isCompactMode = appConfig.isHasNewAdFormat();
        this.prefs = prefs;
        this.searchParams = searchParams;
        this.instreamAds = instreamAds;
        if (isChainPage) {
            triggerIdentifier = "chain_page";
        }
        // Logs impressions for ad sections already in the initial list; pages added later are
        // logged by appendItems. This runs before loadInstreamAds, so in-stream banners play no
        // part in the numbering.
        trackJadImpressions();
        loadInstreamAds();
        pendingState = null;
        // Clears the impression records held by both ad adapter classes through their static
        // clearImpressions methods, so a new result list does not inherit impressions from an
        // earlier adapter.
        clearCaches();
    }

    /**
     * Variant that keeps the activity as context and takes searchId and trackingSource up front;
     * triggerIdentifier stays "search_page" and pendingState is not touched.
     */
    public SearchResultsAdapter(int resource, ArrayList<Object> items, LayoutInflater inflater, Fragment fragment, City appConfig, int cardWidth, double latitude, double longitude, SharedPreferences prefs, String searchId, com.application.zomato.data.AdsLocation searchParams, ArrayList<AdConfig> ads, String trackingSOurce) {
        super(fragment.getActivity(), resource, items);
        this.items = items;
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.inflater = inflater;
        this.appConfig = appConfig;
        this.cardWidth = cardWidth;
        this.activity = fragment.getActivity();
        this.latitude = latitude;
        this.longitude = longitude;
        app = (ZomatoApp) activity.getApplication();
        if(appConfig != null)
        isCompactMode = appConfig.isHasNewAdFormat();
        this.prefs = prefs;
        this.searchId = searchId;
        this.searchParams = searchParams;
        this.instreamAds = ads;
        this.trackingSource = trackingSOurce;
        trackJadImpressions();
        loadInstreamAds();
        clearCaches();
    }

    /**
     * Adds a further page of results. Impressions are tracked before addAll because
     * trackNewJadImpressions numbers new rows from the current items.size(); after the add, every
     * number would be shifted by the appended count. A null items list makes the call do nothing.
     */
    public void appendItems(ArrayList<Object> toAppend) {

        if (items != null) {
            trackNewJadImpressions(toAppend);
            items.addAll(toAppend);
            notifyDataSetChanged();
        }
    }

    /**
     * Logs a "serve" jadtracking event for each tile of every ad section in items. i is the item's
     * 1-based position in items, section its 1-based index among ad sections and y the tile's
     * 1-based index; e.g. items [restaurant, section, restaurant, section] send tiles with (i=2,
     * section=1) and then (i=4, section=2).
     */
    private void trackJadImpressions() {
        int i = 0;
        int section = 0;
        if (items != null)
            for (Object object : items) {
                i++;
                if (object instanceof com.application.zomato.data.AdCategorySection) {
                    section++;
                    ArrayList<com.application.zomato.data.AdTile> tiles = ((com.application.zomato.data.AdCategorySection) object).getTiles();
                    if (tiles != null) {
                        int y = 0;
                        for (com.application.zomato.data.AdTile tile : tiles) {
                            y++;
                            Map<String, String> params = tile.getTrackingParams(searchParams, y, "serve", "search", i, section,isCompactMode);
                            JumboAnalytics.trackMap(activity.getApplicationContext(), "jadtracking", params, "", "");
                        }
                    }
                }
            }

    }

    /**
     * Continues the numbering of trackJadImpressions for a page about to be appended: i starts at
     * items.size() and section at the count of ad sections already present. E.g. 10 items holding
     * 2 sections, then appending [restaurant, section], logs that section's tiles with i=12 and
     * section=3. Does nothing when either list is null.
     */
    private void trackNewJadImpressions(ArrayList<Object> toAppend) {
        if (items != null && toAppend != null) {
            int i = items.size();
            int section = 0;
            for (Object object : items) {
                if (object instanceof com.application.zomato.data.AdCategorySection) {
                    section++;
                }
            }
            for (Object object : toAppend) {
                i++;
                if (object instanceof com.application.zomato.data.AdCategorySection) {
                    section++;
                    ArrayList<com.application.zomato.data.AdTile> tiles = ((com.application.zomato.data.AdCategorySection) object).getTiles();
                    if (tiles != null) {
                        int y = 0;
                        for (com.application.zomato.data.AdTile tile : tiles) {
                            y++;
                            Map<String, String> params = tile.getTrackingParams(searchParams, y, "serve", "search", i, section,isCompactMode);
                            JumboAnalytics.trackMap(activity.getApplicationContext(), "jadtracking", params, "", "");
                        }
                    }
                }
            }
        }
    }

    Parcelable pendingState;

    /**
     * Fills the three count texts: costText gets reviews, timeText bookmarks and distanceText
     * been-there counts. Reviews have one form for exactly 1 and one for every other value;
     * bookmarks and been-there have three: 1, 2 to 4, and all else including 0 and 5 or more. E.g.
     * 3 bookmarks picks many_bookmarks_1 and 7 picks many_bookmarks_2.
     */
    public void bindCounts(com.application.zomato.data.RestaurantDetails restaurant, SearchResultViewHolder holder) {
        String cost;
        if (restaurant.getAllReviewsCount() == 1) {
            cost = context.getResources().getString(R.string.one_review, restaurant.getAllReviewsCount());

        } else {
            cost = context.getResources().getString(R.string.many_reviews, restaurant.getAllReviewsCount());

        }
        holder.costText.setText(cost);

        String bookmarks;
        if (restaurant.getWishlistersCount() == 1) {
            bookmarks = context.getResources().getString(R.string.one_bookmark, restaurant.getWishlistersCount());
        } else {
            if (restaurant.getWishlistersCount() >= 2 && restaurant.getWishlistersCount() <= 4) {
                bookmarks = context.getString(R.string.many_bookmarks_1, restaurant.getWishlistersCount());
            } else {
                bookmarks = context.getResources().getString(R.string.many_bookmarks_2, restaurant.getWishlistersCount());
            }
        }

        holder.timeText.setText(bookmarks);

        String beenthere;
        if (restaurant.getBeenThereCount() == 1) {
            beenthere = context.getResources().getString(R.string.beenthere_count, restaurant.getBeenThereCount());
        } else {
            if (restaurant.getBeenThereCount() >= 2 && restaurant.getBeenThereCount() <= 4) {
                beenthere = context.getResources().getString(R.string.many_beenthere_count_1, restaurant.getBeenThereCount());
            } else {
                beenthere = context.getResources().getString(R.string.many_beenthere_count_2, restaurant.getBeenThereCount());
            }
        }

        holder.distanceText.setText(beenthere);
    }

    /**
     * Passing false lets the owner re-arm the one-shot search position extras for the next
     * navigation.
     */
    public void setSearchKeySent(boolean isSent) {
        this.searchKeySent = isSent;
    }

    private void clearCaches() {
        com.application.zomato.ads.CategoryAdAdapter.clearImpressions();
        SponsoredRecyclerAdapter.clearImpressions();
    }

    /**
     * Sets hasInstreamAds to true only when instreamAds holds an AdConfig for the
     * "search_instream" location, and then creates exactly three AdViews from it, one per ad row
     * getView can show. With a null list adViews stays null; with no matching config it stays an
     * empty list. getView reads adViews only while hasInstreamAds is true.
     */
    private void loadInstreamAds() {
        if (instreamAds == null) {
            hasInstreamAds = false;
            return;
        } else {
            adViews = new ArrayList<AdView>(3);
            instreamAd = com.application.zomato.data.AdConfig.findByLocation(instreamAds, "search_instream");
            if (instreamAd != null) {
                for (int i = 0; i < 3; i++) {
                    adViews.add(instreamAd.createAdView(context));
                }
                hasInstreamAds = true;
            } else {
                hasInstreamAds = false;
                return;
            }
        }

    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    /**
     * The new params also go to the header pager controller when one exists; ad adapters read the
     * field at their next bind.
     */
    public void setSearchParams(com.application.zomato.data.AdsLocation searchParams) {
        this.searchParams = searchParams;
        if (adaHeaderController != null) {
            adaHeaderController.setSearchData(searchParams);
        }
    }

    /**
     * Only stores the list. hasInstreamAds and adViews come from loadInstreamAds, which the
     * constructors call, so this assignment alone does not change which rows show banners.
     */
    public void setInstreamAdsFrom(SearchResponse response) {
        this.instreamAds = response.getAdList();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Adds one row for each in-stream ad slot (rows 3, 9 and 15) that has at least one item after
     * it, so every item keeps a row.
     */
    @Override
    public int getCount() {
        int count = super.getCount();
        // E.g. 9 items: (9 - 4) / 5 + 1 = 2 extra rows, 11 rows in all, with ads at rows 3 and 9
        // and item 8 at row 10. With 4 items there is one ad row at 3 and item 3 at row 4; with 3
        // or fewer no ad row is added. From 19 items on the extra rows stay capped at 3.
        if (hasInstreamAds && count > 3) {
            count += Math.min(3, (count - 4) / 5 + 1);
        }
        return count;
    }

    /**
     * Maps a list row either to an in-stream ad or to an entry of items, picks a view to reuse,
     * and binds it by the entry's type. An entry that is neither RestaurantDetails nor
     * AdCategorySection gets the chosen view back unbound.
     */
    public View getView(final int viewPos, View convert, ViewGroup parent) {

        View convertView = null;
        int pos = viewPos;
        if (hasInstreamAds) {
            // rows 3, 9 and 15 show the three in-stream ads
            int tileSection = pos / 6;
            if (tileSection < 3) {
                if (pos % 6 == 3) {
                    // A recycled row is reused only through its google_ad_container child; any
                    // other recycled view, such as a restaurant card, is left alone and a fresh
                    // container is inflated.
                    if (convert == null || convert.findViewById(R.id.google_ad_container) == null) {
                        convertView = inflater.inflate(R.layout.google_ad_container, parent, false);
                    } else {
                        convertView = convert.findViewById(R.id.google_ad_container);
                    }
                    LinearLayout container = (LinearLayout) convertView;
                    if (adViews.size() > tileSection) {
                        AdView adView = adViews.get(tileSection);
                        if (adView != null) {
                            // A view can have only one parent, and the same three AdViews move
                            // between containers as rows recycle, so each is detached from its
                            // previous container before being added here; this container is
                            // emptied too so it never holds two banners.
                            if (adView.getParent() != null) {
                                LinearLayout adParent = (LinearLayout) adView.getParent();
                                if (adParent != null) {
                                    adParent.removeAllViews();
                                }
                            }
                            if (container.getChildCount() > 0) {
                                container.removeAllViews();
                            }
                            container.addView(adView);
                        }
                    }
                    // Ad rows return before items is read, so they get no holder and do not change
                    // sponsoredCount.
                    return convertView;
                }
            }
            // Subtracts the ad rows above this row to get the index into items; (pos + 2) / 6
            // counts them. Row 4 gives 1 and maps to item 3, row 8 maps to item 7, row 10 gives 2
            // and maps to item 8, and the cap of 3 makes row 21 map to item 18, since rows past 15
            // never show ads.
            pos = viewPos - Math.min(3, (pos + 5 - 3) / 6);
        }
        final Object object = items.get(pos);
        // A true value here means the recycled view is reused: that happens when convert contains
        // ad_pager and the pager is hidden or the entry is not a restaurant. A convert without
        // ad_pager, such as an in-stream ad container, or one with a visible pager while a
        // restaurant is bound, gets a fresh restaurant_details_2 row.
        boolean convertIsRestaurant = true;
        if (convert == null) {
            convertIsRestaurant = true;
        } else if (convert.findViewById(R.id.ad_pager) != null && (convert.findViewById(R.id.ad_pager).getVisibility() != View.VISIBLE || !(object instanceof com.application.zomato.data.RestaurantDetails))) {
            convertIsRestaurant = true;
        } else {
            convertIsRestaurant = false;
        }
        if (!convertIsRestaurant) {
            convertView = inflater.inflate(R.layout.restaurant_details_2, parent, false);
        } else {
            if (convert == null)
                convertView = inflater.inflate(R.layout.restaurant_details_2, parent, false);
            else {
                // Reuse goes through the restaurant_view child of the recycled row, so the holder
                // below is looked up on that child's tag.
                convertView = convert.findViewById(R.id.restaurant_view);
            }
        }
        // The holder is cached as the view's tag, so the lookups and size setup in
        // createViewHolder run once per view.
        SearchResultViewHolder holder = (SearchResultViewHolder) convertView.getTag();
        if (holder == null) {
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        }

        if (object instanceof com.application.zomato.data.RestaurantDetails) {
            convertView = bindRestaurantCard(pos, (com.application.zomato.data.RestaurantDetails) object, convertView, holder);
        } else {
            if (object instanceof com.application.zomato.data.AdCategorySection) {
                // Binding the same position again, as when a row is redrawn in place, leaves
                // sponsoredCount unchanged.
                if (pos > lastPosition) {
                    sponsoredCount++;
                } else if (pos < lastPosition) {
                    sponsoredCount--;
                }
                lastPosition = pos;
                convertView = bindAdItem(pos, (com.application.zomato.data.AdCategorySection) object, convertView, holder);
            }
        }

        return convertView;

    }

    /**
     * Turns the shared row layout into an ad section: hides every restaurant part, then fills one
     * of the two horizontal lists. getTiles() must be non-null here because its size is read; a
     * single tile makes the banner pager non-swipeable.
     */
    private View bindAdItem(int position, com.application.zomato.data.AdCategorySection object, View convertView, SearchResultViewHolder holder) {
        final int pos = position;
        final com.application.zomato.data.AdCategorySection categorySection = object;
        convertView.setOnClickListener(null);
        if(object.getTiles().size() == 1)
            holder.bannerPager.setSwipeable(false);
        else
            holder.bannerPager.setSwipeable(true);
        convertView.setPadding(0, 0, 0, (int) context.getResources().getDimension(R.dimen.padding_medium));
        holder.titleView.setVisibility(View.VISIBLE);
        holder.horizontalList.setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.restaurant_rating_container).setVisibility(View.GONE);
        holder.nameText.setVisibility(View.GONE);
        holder.ratingView.setVisibility(View.GONE);
        holder.firstSeparator.setVisibility(View.GONE);
        holder.secondSeparator.setVisibility(View.GONE);
        holder.mainLayout.setVisibility(View.GONE);
        holder.overlayView.setVisibility(View.GONE);
        holder.thirdSeparator.setVisibility(View.GONE);
        holder.lineView.setVisibility(View.GONE);
        holder.bottomDivider.setVisibility(View.GONE);
        holder.fourthSeparator.setVisibility(View.GONE);
        if (holder.footerView.getVisibility() != View.GONE)
            holder.footerView.setVisibility(View.GONE);

        try {
            // The ad format is re-read from the hosting SearchResultsActivity's current location
            // on each bind, so a change takes effect at the next bound section. Any failure in the
            // lookup is printed and leaves isCompactMode as it was.
            if (fragment !=null && fragment.isAdded() && !com.zomato.core.model.DeviceUtils.isActivityDead(fragment.getActivity()))
                if ((fragment instanceof SearchResultsFragment) && (((SearchResultsActivity) fragment.getActivity()).getCurrentLocationData()) != null) {
                    isCompactMode = ((SearchResultsActivity) fragment.getActivity()).getCurrentLocationData().isHasNewAdFormat();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Compact mode shows a new CategoryAdAdapter in resultsList; the other mode reuses a
        // SponsoredRecyclerAdapter in horizontalList.
        if (isCompactMode) {
            bindAdsRecycler(pos, holder, categorySection);
        } else {
            bindSponsoredRecycler(pos, holder, categorySection);
        }

        return convertView;
    }

    /**
     * Shows the ad section in horizontalList. A new LinearLayoutManager is set on each bind and
     * starts at the first tile, so the state saved for this position in savedLayoutStates is
     * restored afterwards, once the adapter is in place.
     */
    private void bindSponsoredRecycler(int position, SearchResultViewHolder holder, com.application.zomato.data.AdCategorySection object) {
        com.zomato.ui.android.common.UiUtils.setViewElevation(holder.container, 1, true);
        holder.resultsList.setVisibility(View.GONE);
        holder.bannerPager.setVisibility(View.GONE);
        holder.container.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        holder.horizontalList.setVisibility(View.VISIBLE);
        holder.horizontalList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.horizontalList.setLayoutParams(param);
        // Registers a ScrollStateListener that knows this adapter and the section position.
        holder.horizontalList.addOnScrollListener(new ScrollStateListener(this, position));
        setSponsoredAdapter(holder, object, position);
        if (savedLayoutStates != null && savedLayoutStates.containsKey(position) && savedLayoutStates.get(position) != null) {
            holder.horizontalList.getLayoutManager().onRestoreInstanceState(savedLayoutStates.get(position));
        }
    }

    /**
     * Reuses the adapter already on the recycled list and only swaps its data. This assumes any
     * adapter found there is a SponsoredRecyclerAdapter.
     */
    private void setSponsoredAdapter(SearchResultViewHolder holder, com.application.zomato.data.AdCategorySection object, int position) {
        // sponsoredCount and position go to both the new and the reused adapter, so a recycled
        // list sees the same values a fresh one would.
        RecyclerView.Adapter cardAdapter = holder.horizontalList.getAdapter();
        if (cardAdapter == null) {
            SponsoredRecyclerAdapter sponsoredAdapter = new SponsoredRecyclerAdapter(context, object.getTiles(), searchParams, cardWidth, appConfig, sponsoredCount, position);
            holder.horizontalList.setAdapter(sponsoredAdapter);
        } else {
            ((SponsoredRecyclerAdapter) cardAdapter).updateData(object.getTiles(), searchParams, sponsoredCount, position);
        }
    }

    /**
     * Shows the ad section in resultsList. A new CategoryAdAdapter is built on every bind with the
     * 1-based section position (position + 1), the current sponsoredCount and isCompactMode, and a
     * SearchSponsoredListener bound to this adapter; the last one built is also kept in the
     * cardAdapter field.
     */
    private void bindAdsRecycler(int position, SearchResultViewHolder holder, com.application.zomato.data.AdCategorySection object) {
        com.zomato.ui.android.common.UiUtils.setViewElevation(holder.container, 1, true);
        holder.resultsList.setVisibility(View.VISIBLE);
        holder.bannerPager.setVisibility(View.GONE);
        holder.horizontalList.setVisibility(View.GONE);
        holder.container.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        SearchSponsoredListener clickListener = new SearchSponsoredListener(this);
        cardAdapter = new com.application.zomato.ads.CategoryAdAdapter(context, object.getTiles(), clickListener, searchParams, position + 1, sponsoredCount, isCompactMode);
        LinearLayoutManager llm = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        holder.resultsList.setLayoutManager(llm);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.resultsList.setLayoutParams(param);
        holder.resultsList.setAdapter(cardAdapter);

        // setOnScrollListener replaces any listener left by an earlier bind of this recycled list
        // instead of adding another one.
        holder.resultsList.setOnScrollListener(new AdsScrollListener(this, position));
        if (savedLayoutStates != null && savedLayoutStates.containsKey(position) && savedLayoutStates.get(position) != null) {
            holder.resultsList.getLayoutManager().onRestoreInstanceState(savedLayoutStates.get(position));
        }
    }

    @NonNull
    private View bindRestaurantCard(final int position, final com.application.zomato.data.RestaurantDetails object, View convertView, final SearchResultViewHolder holder) {

        convertView.setMinimumWidth(cardWidth);
        final RestaurantDetails restaurantDetails = object;
        // Only the first row gets top padding, leaving a gap above the first card.
        if (position == 0) {
            convertView.setPadding(0, (int) context.getResources().getDimension(R.dimen.padding_medium), 0, (int) context.getResources().getDimension(R.dimen.padding_material_default));
        } else {
            convertView.setPadding(0, 0, 0, (int) context.getResources().getDimension(R.dimen.padding_material_default));
        }


        if (holder.titleView.getVisibility() != View.GONE) {
            holder.titleView.setVisibility(View.GONE);
        }
        com.zomato.ui.android.common.UiUtils.setViewBackground(holder.container, activity.getResources().getDrawable(R.drawable.universal_ripple_effect));
        com.zomato.ui.android.common.UiUtils.setViewElevation(holder.container, 1.0f, true);

        if (holder.horizontalList.getVisibility() != View.GONE) {
            holder.horizontalList.setVisibility(View.GONE);
        }
        if (holder.bannerPager.getVisibility() != View.GONE) {
            holder.bannerPager.setVisibility(View.GONE);
        }
        if (holder.resultsList.getVisibility() != View.GONE) {
            holder.resultsList.setVisibility(View.GONE);
        }
        if (holder.ratingView.getVisibility() != View.VISIBLE) {
            holder.ratingView.setVisibility(View.VISIBLE);
        }
        if (holder.firstSeparator.getVisibility() != View.VISIBLE) {
            holder.firstSeparator.setVisibility(View.VISIBLE);
        }
        if (holder.secondSeparator.getVisibility() != View.VISIBLE) {
            holder.secondSeparator.setVisibility(View.VISIBLE);
        }
        holder.thirdSeparator.setVisibility(View.VISIBLE);
        if (holder.fourthSeparator.getVisibility() != View.VISIBLE) {
            holder.fourthSeparator.setVisibility(View.VISIBLE);
        }
        if (convertView.findViewById(R.id.restaurant_rating_container).getVisibility() != View.VISIBLE) {
            convertView.findViewById(R.id.restaurant_rating_container).setVisibility(View.VISIBLE);
        }
        // The pager and compact ad list drop their adapters so a row recycled from an ad section
        // lets go of its ad data; horizontalList keeps its adapter for setSponsoredAdapter to
        // reuse.
        if (holder.bannerPager.getAdapter() != null) {
            holder.bannerPager.setAdapter(null);
        }
        if (holder.resultsList.getAdapter() != null) {
            holder.resultsList.setAdapter(null);
        }
        if (object != null && object.getId() > 0) {
            if (restaurantDetails != null) {
                if (restaurantDetails.getName() != null) {
                    holder.ratingText.setText(restaurantDetails.getName());
                }
                // Locality and city are shown together only when both exist; otherwise the full
                // address is used if present.
                if (restaurantDetails.getLocality() != null && restaurantDetails.getCity() != null) {
                    holder.addressText.setText(restaurantDetails.getLocality() + ", " + restaurantDetails.getCity());
                } else {
                    if (restaurantDetails.getAddress() != null) {
                        holder.addressText.setText(restaurantDetails.getAddress());
                    }
                }
                bindCounts(restaurantDetails, holder);
                // The price category is shown only when app.latitude is non-zero and the category
                // string is non-empty.
                if (app.latitude != 0.0 || app.latitude != 0.0) {
                    if (!com.zomato.core.helpers.StringUtils.isEmpty(object.getPriceCategory())) {
                        holder.cuisinesText.setText(restaurantDetails.getPriceCategory());
                        holder.cuisinesText.setVisibility(View.VISIBLE);
                    }
                }
                // The more-outlets footer needs a non-blank outlets string, a non-blank entity
                // type and a positive entity id. Its text opens the chain through
                // ChainPageClickListener, and the rest of the footer gets a
                // DailyMenuButtonClickListener.
                if (restaurantDetails.getOtherOutletsStr() != null && restaurantDetails.getOtherOutletsStr().trim().length() > 0 && restaurantDetails.getEntityType() != null && restaurantDetails.getEntityType().trim().length() > 0 && restaurantDetails.getEntityId() > 0) {
                    if (holder.footerView.getVisibility() != View.VISIBLE) {
                        holder.footerView.setVisibility(View.VISIBLE);
                    }
                    holder.actionText.setText(restaurantDetails.getOtherOutletsStr());
                    holder.actionText.setOnClickListener(new ChainPageClickListener(this, position, restaurantDetails));
                    holder.footerView.setOnClickListener(new DailyMenuButtonClickListener(this, holder));

                } else {
                    if (holder.footerView.getVisibility() != View.GONE) {
                        holder.footerView.setVisibility(View.GONE);
                    }
                }
                // closedText reads "<first establishment type> - <cuisines>", or just the cuisines
                // when the type list is empty; a null list hides both the value and its key.
                if (restaurantDetails.getEstablishmentTypeNames() != null) {

                    if (restaurantDetails.getEstablishmentTypeNames().isEmpty()) {
                        holder.closedText.setText(restaurantDetails.getCuisines());
                    } else {
                        holder.closedText.setText(restaurantDetails.getEstablishmentTypeNames().get(0) + " - " + restaurantDetails.getCuisines());
                    }
                    holder.deliveryText.setText(context.getString(R.string.cuisines));
                    holder.closedText.setVisibility(View.VISIBLE);
                    holder.deliveryText.setVisibility(View.VISIBLE);
                } else {
                    holder.deliveryText.setVisibility(View.GONE);
                    holder.closedText.setVisibility(View.GONE);
                }
                // Numeric mode shows a "for two" amount and hides the symbol-based cost icon text;
                // the other mode does the reverse.
                if (restaurantDetails.isUseNumericCft()) {
                    holder.labelText.setVisibility(View.VISIBLE);
                    if (holder.openText.getVisibility() != View.VISIBLE) {
                        holder.openText.setVisibility(View.VISIBLE);
                    }
                    convertView.findViewById(R.id.list_item_cost_iconview).setVisibility(View.GONE);
                    // With a positive amount, it is cast to int and joined with the currency
                    // inside the for_two string: "<amount> <currency>" when isCurrencySuffix is
                    // true, "<currency> <amount>" otherwise. A zero or negative amount hides both
                    // the value and its label.
                    if ((restaurantDetails.getCft()) > 0) {
                        String costText = "";
                        if (restaurantDetails.isCurrencySuffix()) {
                            costText = context.getResources().getString(R.string.for_two, ((int) ((restaurantDetails.getCft()))) + " " + (restaurantDetails.getCurrency()));
                        } else {
                            costText = context.getResources().getString(R.string.for_two, (restaurantDetails.getCurrency()) + " " + ((int) ((restaurantDetails.getCft()))));

                        }
                        holder.openText.setText(costText);
                    } else {
                        if (holder.openText.getVisibility() != View.GONE) {
                            holder.openText.setVisibility(View.GONE);
                        }
                        holder.labelText.setVisibility(View.GONE);
                    }
                } else {
                    if (holder.openText.getVisibility() != View.GONE) {
                        holder.openText.setVisibility(View.GONE);
                    }
                    holder.labelText.setVisibility(View.VISIBLE);
                    TextView costTextView = (TextView) convertView.findViewById(R.id.list_item_cost_iconview);
                    costTextView.setVisibility(View.VISIBLE);
                    costTextView.setText(getPriceRange(restaurantDetails.getCountryID(), (restaurantDetails.getPriceRange())));
                }

                if (restaurantDetails.getAllTimings() != null && restaurantDetails.getAllTimings().size() > 0) {
                    ArrayList times = restaurantDetails.getAllTimings();

                    // Only today's timing is shown: weekDayOrder maps each entry's getDayOfTheWeek
                    // to a Calendar.DAY_OF_WEEK value, and the first entry equal to today's value
                    // is written as "<day> <time>".
                    int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    for (int i = 0; i < times.size(); i++) { // print only for the current day
                        if (RestaurantDetails.weekDayOrder[((OpeningTime) times.get(i)).getDayOfTheWeek()] == (currentDay)) {
                            String timings = ((OpeningTime) times.get(i)).getDay() + " " + ((OpeningTime) times.get(i)).getTime();
                            holder.offerText.setText(timings);
                            break;
                        }

                    }
                    holder.promoText.setVisibility(View.VISIBLE);
                    holder.offerText.setVisibility(View.VISIBLE);
                } else {
                    if (holder.offerText.getVisibility() != View.GONE) {
                        holder.offerText.setVisibility(View.GONE);
                    }
                    holder.promoText.setVisibility(View.GONE);
                }

                // Only the first offer is shown, its type in the key text and its offer text as
                // the value.
                if (restaurantDetails.getOffersList() != null && !restaurantDetails.getOffersList().isEmpty()) {
                    Offer offer = restaurantDetails.getOffersList().get(0);
                    if (holder.reviewText.getVisibility() != View.VISIBLE) {
                        holder.reviewText.setVisibility(View.VISIBLE);
                    }
                    holder.votesText.setVisibility(View.VISIBLE);
                    holder.votesText.setText(offer.getType());
                    holder.reviewText.setText(offer.getOfferText());
                } else {
                    holder.reviewText.setVisibility(View.GONE);
                    holder.votesText.setVisibility(View.GONE);
                }
                // Only the first event's title is shown.
                if (restaurantDetails.getZomatoEventsList() != null && !restaurantDetails.getZomatoEventsList().isEmpty()) {
                    if (holder.priceText.getVisibility() != View.VISIBLE) {
                        holder.priceText.setVisibility(View.VISIBLE);
                    }
                    if (holder.tagText.getVisibility() != View.VISIBLE) {
                        holder.tagText.setVisibility(View.VISIBLE);
                    }
                    Event event = restaurantDetails.getZomatoEventsList().get(0);
                    holder.priceText.setText(event.getTitle());
                } else {
                    if (holder.priceText.getVisibility() != View.GONE) {
                        holder.priceText.setVisibility(View.GONE);
                        holder.tagText.setVisibility(View.GONE);
                    }
                }
                // A spannable footer takes precedence over the highlighted review. When there is
                // no footer, getHighlightReview must not return null, since equals is called on
                // it.
                if (restaurantDetails.getSpannableFooter() != null) {
                    if(holder.statusText.getVisibility() != View.VISIBLE)
                        holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText(restaurantDetails.getSpannableFooter(), TextView.BufferType.SPANNABLE);
                }else if ( !restaurantDetails.getHighlightReview().equals("")) {
                    if (holder.statusText.getVisibility() != View.VISIBLE) {
                        holder.statusText.setVisibility(View.VISIBLE);
                    }
                    String iconText = context.getResources().getString(R.string.iconfont_review_quotes);
                    String reviewText = restaurantDetails.getHighlightReview();
                    // The icon glyph from the string resource gets an icon-font span over its full
                    // length, and SPAN_EXCLUSIVE_EXCLUSIVE keeps that font from spreading to the
                    // space and review text appended after it.
                    SpannableStringBuilder builder = new SpannableStringBuilder(iconText);
                    builder.setSpan(new com.zomato.ui.android.common.CustomTypefaceSpan(FontCache.getTypeface(context, FontStyle.IconFont), R.color.color_textview_bodytext, context.getResources().getDimension(R.dimen.iconfont_size)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(" ").append(reviewText);
                    holder.statusText.setText(builder, TextView.BufferType.SPANNABLE);
                }
                else {
                    if (holder.statusText.getVisibility() != View.GONE) {
                        holder.statusText.setVisibility(View.GONE);
                    }
                }

                // Same precedence for the subtitle: a spannable subtitle, then the highlighted
                // dish with the dish icon, then hidden; getHighlightDish must not be null on that
                // path.
                if (restaurantDetails.getSpannableSubtitle() != null) {
                    if(holder.noteText.getVisibility() != View.VISIBLE)
                        holder.noteText.setVisibility(View.VISIBLE);
                    holder.noteText.setText(restaurantDetails.getSpannableSubtitle(), TextView.BufferType.SPANNABLE);
                } else if (!restaurantDetails.getHighlightDish().equals("")) {
                    if (holder.noteText.getVisibility() != View.VISIBLE) {
                        holder.noteText.setVisibility(View.VISIBLE);
                    }
                    String iconText = context.getResources().getString(R.string.iconfont_review_dish);
                    String dishText = restaurantDetails.getHighlightDish();
                    SpannableStringBuilder builder = new SpannableStringBuilder(iconText);
                    builder.setSpan(new com.zomato.ui.android.common.CustomTypefaceSpan(FontCache.getTypeface(context, FontStyle.IconFont), R.color.color_textview_bodytext, context.getResources().getDimension(R.dimen.iconfont_size)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(" ").append(dishText);
                    holder.noteText.setText(builder, TextView.BufferType.SPANNABLE);
                } else {
                    if (holder.noteText.getVisibility() != View.GONE) {
                        holder.noteText.setVisibility(View.GONE);
                    }
                }
                holder.ratingView.setRating(restaurantDetails.getUserRating());
                // isOpeningSoon only toggles the opening-soon label; the rating view stays visible
                // either way, since it was made visible earlier in this method.
                if (object.isOpeningSoon()) {
                    holder.nameText.setVisibility(View.VISIBLE);
                } else {
                    holder.nameText.setVisibility(View.GONE);
                    holder.ratingView.setVisibility(View.VISIBLE);
                }
                // Each discount badge shows its drawable when its flag is set; when hidden, the
                // image is cleared with resource 0 so a recycled badge does not keep an old
                // drawable.
                if (object.hasCitibankDiscount()) {
                    holder.thumbImage.setVisibility(View.VISIBLE);
                    holder.thumbImage.setImageResource(R.drawable.citibank_search);
                } else {
                    if (holder.thumbImage.getVisibility() != View.GONE) {
                        holder.thumbImage.setVisibility(View.GONE);
                        holder.thumbImage.setImageResource(0);
                    }
                }
                if (object.hasAxisbankDiscount()) {
                    holder.arrowImage.setVisibility(View.VISIBLE);
                    holder.arrowImage.setImageResource(R.drawable.img_axis_filter);

                } else {
                    if (holder.arrowImage.getVisibility() != View.GONE) {
                        holder.arrowImage.setVisibility(View.GONE);
                        holder.arrowImage.setImageResource(0);
                    }
                }
                if (object.hasEmiratesDiscount()) {
                    holder.badgeImage.setVisibility(View.VISIBLE);
                    holder.badgeImage.setImageResource(R.drawable.emirates_search);

                } else {
                    if (holder.badgeImage.getVisibility() != View.GONE) {
                        holder.badgeImage.setVisibility(View.GONE);
                        holder.badgeImage.setImageResource(0);
                    }
                }


                // The button bar under the card is shown when any of its daily-menu, booking or
                // online-ordering actions can appear.
                if (hasDailyMenu(restaurantDetails)
                        || object.isMezzoSupport()
                        || (object.isMedioSupport())) {
                    holder.bottomDivider.setVisibility(View.VISIBLE);
                } else if (object.isHasOnlineDelivery()) {
                    holder.bottomDivider.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomDivider.setVisibility(View.GONE);
                }
                // The call action is switched off for every search card.
                holder.dailyMenuButton.setCallPresent(false);
                // Only the first daily menu is shown, with at most four of its dishes. All four
                // dish containers are hidden first and dish i reveals container i + 1, so with two
                // dishes only containers 1 and 2 show; the loop stops after the fourth. A daily
                // menu with no dishes hides the whole block.
                if (hasDailyMenu(restaurantDetails)) {
                    holder.mainLayout.setVisibility(View.VISIBLE);
                    holder.overlayView.setVisibility(View.VISIBLE);
                    holder.mainLayout.findViewById(R.id.daily_menu_dish_container_1).setVisibility(View.GONE);
                    holder.mainLayout.findViewById(R.id.daily_menu_dish_container_2).setVisibility(View.GONE);
                    holder.mainLayout.findViewById(R.id.daily_menu_dish_container_3).setVisibility(View.GONE);
                    holder.mainLayout.findViewById(R.id.daily_menu_dish_container_4).setVisibility(View.GONE);

                    // The serving time appears as "from-to" only when both ends are non-empty;
                    // otherwise the time view is hidden.
                    if (!com.zomato.core.helpers.StringUtils.isEmpty(object.getServingTimeFrom())
                            && !com.zomato.core.helpers.StringUtils.isEmpty(object.getServingTimeTo())) {
                        ((TextView) holder.mainLayout.findViewById(R.id.list_rest_daily_menu_time)).setText(object.getServingTimeFrom() + "-" + object.getServingTimeTo());
                    } else {
                        holder.mainLayout.findViewById(R.id.list_rest_daily_menu_time).setVisibility(View.GONE);
                    }

                    DailyMenu daily = object.getDailyMenus().get(0);

                    if (daily.getDishes() != null && !daily.getDishes().isEmpty()) {

                        for (int i = 0; i < daily.getDishes().size(); i++) {

                            Dish2 dish = daily.getDishes().get(i);

                            if (i == 0) {
                                bindDailyMenuDish(dish, (TextView) holder.mainLayout.findViewById(R.id.list_rest_daily_menu_dish_price_1), (ZTextView) holder.mainLayout.findViewById(R.id.list_rest_daily_menu_dish_1));
                                holder.mainLayout.findViewById(R.id.daily_menu_dish_container_1).setVisibility(View.VISIBLE);

                            } else if (i == 1) {
                                bindDailyMenuDish(dish, (TextView) holder.mainLayout.findViewById(R.id.list_rest_daily_menu_dish_price_2), (ZTextView) holder.mainLayout.findViewById(R.id.list_rest_daily_menu_dish_2));

                                holder.mainLayout.findViewById(R.id.daily_menu_dish_container_2).setVisibility(View.VISIBLE);
                            } else if (i == 2) {
                                bindDailyMenuDish(dish, (TextView) holder.mainLayout.findViewById(R.id.list_rest_daily_menu_dish_price_3), (ZTextView) holder.mainLayout.findViewById(R.id.list_rest_daily_menu_dish_3));

                                holder.mainLayout.findViewById(R.id.daily_menu_dish_container_3).setVisibility(View.VISIBLE);
                            } else if (i == 3) {
                                bindDailyMenuDish(dish, (TextView) holder.mainLayout.findViewById(R.id.list_rest_daily_menu_dish_price_4), (ZTextView) holder.mainLayout.findViewById(R.id.list_rest_daily_menu_dish_4));

                                holder.mainLayout.findViewById(R.id.daily_menu_dish_container_4).setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    } else {
                        holder.mainLayout.setVisibility(View.GONE);
                    }

                } else {
                    if (holder.mainLayout.getVisibility() != View.GONE) {
                        holder.mainLayout.setVisibility(View.GONE);
                        holder.overlayView.setVisibility(View.GONE);
                    }
                }


                bindDailyMenuButton(position, holder, restaurantDetails);
                // Booking is offered when the restaurant supports Mezzo or Medio; only Mezzo turns
                // on instant booking, so Medio alone gives plain booking.
                if ((restaurantDetails.isMezzoSupport()) || (restaurantDetails.isMedioSupport())) {
                    holder.dailyMenuButton.setBookEnabled(true);
                    if (restaurantDetails.isMezzoSupport()) {
                        holder.dailyMenuButton.setInstantBookingEnabled(true);
                    } else {
                        holder.dailyMenuButton.setInstantBookingEnabled(false);

                    }
                    holder.dailyMenuButton.setBookButtonClickListener(new SearchItemListener(this, restaurantDetails, position));
                } else {
                    holder.dailyMenuButton.setBookEnabled(false);
                }


                holder.mainLayout.setOnClickListener(new MenuClickListener2(this, restaurantDetails, position));

                holder.dailyMenuButton.setO2ButtonClickListener(new SearchItemViewClickListener(this, restaurantDetails, position));

                // The flag is true when the hosting SearchResultsActivity's filter asks for online
                // ordering but carries no address_id custom param, and then the ordering button is
                // hidden. A failure during the check is logged to Crashlytics and leaves the flag
                // false.
                boolean isInPreAddressFlow = false;
                try {
                    FragmentActivity searchActivity = null;
                    if (fragment != null && fragment.isAdded() && fragment.getActivity() != null && !com.zomato.core.model.DeviceUtils.isActivityDead(fragment.getActivity())) {
                        searchActivity = fragment.getActivity();
                    }
                    if (searchActivity != null && (searchActivity instanceof SearchResultsActivity)) {
                        if ((((SearchResultsActivity) searchActivity).getFilterData() != null)
                                && (((SearchResultsActivity) searchActivity).getFilterData().isOnlineOrder())
                                && !(((SearchResultsActivity) searchActivity).getFilterData().hasCustomParam("address_id"))) {
                            isInPreAddressFlow = true;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                // The ordering button appears for online-delivery restaurants when the ordering
                // switch is on and the pre-address flow is not active; it is enabled only if the
                // restaurant also delivers now, so it can appear disabled.
                holder.dailyMenuButton.setO2Present(restaurantDetails.isHasOnlineDelivery() && AppUtils.getOrderingSwitchState(activity) && !isInPreAddressFlow);
                holder.dailyMenuButton.setO2Enabled(restaurantDetails.isHasOnlineDelivery() && AppUtils.getOrderingSwitchState(activity) && (restaurantDetails.isDeliveringNow()));

                // Cards with a daily menu skip the photo strip entirely and hide its container.
                if (!hasDailyMenu(restaurantDetails)) {
                    // With a usable menu, slot 0 shows the first menu page thumbnail with extra
                    // right padding and the menu label, and photos move to slots 1 to 3.
                    // hasMenuItems guarantees that the get(0) chain here cannot fail.
                    if (hasMenuItems(restaurantDetails)) {
                        ImageLoaderUtils.displayImage(holder.logoImage, null, object.getMenuClassified().get(0).getPages().get(0).getThumbUrl());
                        holder.cardLayout.setPadding(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.padding_medium), 0);
                        holder.subtitleText.setVisibility(View.VISIBLE);
                        holder.lineView.setVisibility(View.VISIBLE);
                        holder.logoImage.setBackground(context.getResources().getDrawable(R.drawable.menu_background));
                    } else {
                        holder.cardLayout.setPadding(0, 0, 0, 0);
                        holder.subtitleText.setVisibility(View.GONE);
                        holder.logoImage.setBackground(null);
                    }

                    // photoSlots counts the photo slots: 4 normally, or 3 when the menu
                    // thumbnail occupies slot 0, and it sets both the first photo slot and the
                    // overflow count.
                    int photoSlots = 4;
                    // Photos fill slots from index 1 with a menu, or 0 without. A slot with no
                    // photo becomes INVISIBLE rather than GONE, so it keeps its space and the
                    // other thumbnails keep their positions.
                    if (object.getPhotoCount() > 0 && object.getPhotoList() != null && !object.getPhotoList().isEmpty()) {
                        //Show Line View
                        if (object.getPhotoCount() > 0) {
                            holder.lineView.setVisibility(View.VISIBLE);
                        } else {
                            holder.lineView.setVisibility(View.GONE);
                        }


                        int photoCount = 0;
                        if (object.getPhotoList() != null && !object.getPhotoList().isEmpty()) {
                            if(!hasMenuItems(restaurantDetails))
                                photoSlots = 4;
                            else
                                photoSlots = 3;
                            photoCount = object.getPhotoList().size();
                            int index = 0;
                            if (hasMenuItems(restaurantDetails))
                                index = 1;

                            if (photoCount > 0) {
                                ImageLoaderUtils.displayImage(getPhotoView(index, holder), null, object.getPhotoList().get(0).getThumbUrl());
                                getPhotoView(index, holder).setVisibility(View.VISIBLE);
                            } else
                                getPhotoView(index, holder).setVisibility(View.INVISIBLE);
                            index++;
                            if (photoCount > 1) {
                                ImageLoaderUtils.displayImage(getPhotoView(index, holder), null, object.getPhotoList().get(1).getThumbUrl());
                                getPhotoView(index, holder).setVisibility(View.VISIBLE);
                            } else
                                getPhotoView(index, holder).setVisibility(View.INVISIBLE);
                            index++;
                            if (photoCount > 2) {
                                ImageLoaderUtils.displayImage(getPhotoView(index, holder), null, object.getPhotoList().get(2).getThumbUrl());
                                getPhotoView(index, holder).setVisibility(View.VISIBLE);
                            } else
                                getPhotoView(index, holder).setVisibility(View.INVISIBLE);
                            index++;
                            if (!hasMenuItems(restaurantDetails)) {
                                if (photoCount > 3) {
                                    ImageLoaderUtils.displayImage(getPhotoView(index, holder), null, object.getPhotoList().get(3).getThumbUrl());
                                    getPhotoView(index, holder).setVisibility(View.VISIBLE);
                                } else
                                    getPhotoView(index, holder).setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (!hasMenuItems(restaurantDetails)) {
                                holder.logoImage.setVisibility(View.INVISIBLE);
                                holder.logoImage.setOnClickListener(null);
                            }
                            holder.coverImage.setOnClickListener(null);
                            holder.coverImage.setVisibility(View.INVISIBLE);
                            holder.bannerImage.setOnClickListener(null);
                            holder.bannerImage.setVisibility(View.INVISIBLE);
                            holder.avatarImage.setOnClickListener(null);
                            holder.avatarImage.setVisibility(View.INVISIBLE);
                            holder.countText.setVisibility(View.INVISIBLE);

                        }


                        // overlay with the number of photos not shown in the thumbnails
                        if (object.getPhotoCount() > photoSlots) {
                            holder.countText.setVisibility(View.VISIBLE);
                            // E.g. 10 photos with a menu: photoSlots is 3 and the overlay reads
                            // "+7 " with the plural word; 5 photos without a menu read "+1 " with
                            // the singular word.
                            String photoText = "+" + (object.getPhotoCount() - photoSlots) + " ";

                            if ((object.getPhotoCount() - photoSlots) == 1)
                                photoText += context.getString(R.string.Photo);
                            else
                                photoText += context.getString(R.string.Photos);

                            holder.countText.setText(photoText);
                        } else {
                            holder.countText.setVisibility(View.GONE);
                        }

                    } else {
                        // No photos: with a menu the three photo slots are blanked and unclickable
                        // while slot 0 keeps the menu; without a menu the image container is
                        // hidden.
                        if ((hasMenuItems(restaurantDetails))) {
                            holder.coverImage.setOnClickListener(null);
                            holder.coverImage.setVisibility(View.INVISIBLE);
                            holder.bannerImage.setOnClickListener(null);
                            holder.bannerImage.setVisibility(View.INVISIBLE);
                            holder.avatarImage.setOnClickListener(null);
                            holder.avatarImage.setVisibility(View.INVISIBLE);
                            holder.countText.setVisibility(View.INVISIBLE);
                            holder.countText.setVisibility(View.INVISIBLE);
                        } else {
                            //Hide Line
                            holder.lineView.setVisibility(View.GONE);
                        }
                    }

                    // Click targets are set on all four slots of every photo-strip card, whether
                    // or not a slot shows an image.
                    setDishClickListeners(holder, object, position);
                }
                else
                {
                    //Hide Line
                    holder.lineView.setVisibility(View.GONE);
                }

                // Taps on restaurant_view and on info_container go to RestaurantClickListener,
                // while the row as a whole gets RestaurantTapListener.
                convertView.setClickable(true);
                convertView.setFocusable(true);
                convertView.findViewById(R.id.restaurant_view).setOnClickListener(new RestaurantClickListener(this, restaurantDetails, position));
                holder.secondSeparator.setOnClickListener(new RestaurantClickListener(this, restaurantDetails, position));
                convertView.setOnClickListener(new RestaurantTapListener(this, restaurantDetails, position));
            }
        } else {
            // Placeholder row with a small progress bar; it is built fresh each time and carries
            // no holder tag.
            convertView = new LinearLayout(this.activity.getApplicationContext());
            convertView.setBackgroundResource(R.color.color_white);
            convertView.setClickable(false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            ((LinearLayout) convertView).setGravity(Gravity.CENTER);
            final ProgressBar progressBar = new ProgressBar(this.app.getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ((LinearLayout) convertView).addView(progressBar);
        }
        return convertView;
    }

    /**
     * Enables the daily-menu action only when the restaurant has a non-empty daily menu list, and
     * wires it to a MenuClickListener carrying the row position.
     */
    private void bindDailyMenuButton(int position, SearchResultViewHolder holder, RestaurantDetails restaurant) {
        if (hasDailyMenu(restaurant)) {
            holder.dailyMenuButton.setDailyMenuEnabled(true);
            holder.dailyMenuButton.setDailyMenuClickListener(new MenuClickListener(this, restaurant, position));
        } else {
            holder.dailyMenuButton.setDailyMenuEnabled(false);
        }
    }

    /**
     * Checked by every daily-menu path in this class before getDailyMenus() is read or indexed.
     */
    private boolean hasDailyMenu(com.application.zomato.data.RestaurantDetails restaurantDetails) {
        return ((restaurantDetails.getDailyMenus() != null) && !restaurantDetails.getDailyMenus().isEmpty());
    }


    /**
     * Opens DailyMenuActivity with the name, the whole list and, when both ends exist, the
     * "from-to" time. Without a daily menu nothing happens, not even logging.
     */
    void openDailyMenu(com.application.zomato.data.RestaurantDetails restaurant, int position) {
        if (hasDailyMenu(restaurant)) {
            Intent dailyMenuIntent = new Intent(this.activity, DailyMenuActivity.class);
            dailyMenuIntent.putExtra("name", restaurant.getName());
            dailyMenuIntent.putExtra("daily_menu_list", restaurant.getDailyMenus());
            if (restaurant.getServingTimeFrom() != null && restaurant.getServingTimeTo() != null) {
                dailyMenuIntent.putExtra("daily_menu_time", restaurant.getServingTimeFrom() + "-" + restaurant.getServingTimeTo());
            }
            this.activity.startActivity(dailyMenuIntent);
            logButtonTap("opened_daily_menu", trackingSource, position);
        }
    }

    /**
     * Logs O2Discovery with the restaurant id, then hands over to startOnlineOrdering, which sends
     * its own events.
     */
    final void onO2Clicked(com.application.zomato.data.RestaurantDetails restaurant, int position) {
        com.zomato.ui.android.analytics.JumboAnalytics.trackJEvent(this.activity.getApplicationContext(), com.zomato.ui.android.analytics.JEvent.builder().setEventName("O2Discovery").setValue(String.valueOf(restaurant.getId())).build());
        startOnlineOrdering(restaurant, position);
    }

    /**
     * Logs the reserve action and the tap, launches booking tagged "searchPage", then sends a
     * BookTableAndroid event whose action reads "search_results/<name>/<id>".
     */
    final void openTableBooking(com.application.zomato.data.RestaurantDetails restaurantPool, int position) {
        logAction(restaurantPool, "reserve");
        BookingLauncher.startBooking(activity, restaurantPool, "searchPage");
        logButtonTap("opened_table_reservation_page", trackingSource, position);

        BookingAnalytics.trackTableEntry(activity.getApplicationContext(), restaurantPool, "searchPage", "search page");
        String action = "search_results" + "/" + restaurantPool.getName() + "/" + restaurantPool.getId();
        AnalyticsTracker.sendEvent(activity, "BookTableAndroid", "SelectBooking", action);
        BookingAnalytics.trackTableEntry(activity.getApplicationContext(), restaurantPool, "searchPage", "search page");

    }

    /**
     * A dish without a price is drawn grey with its price hidden; with a price, the text is
     * prefixed by the coin icon in grey. An empty name hides the dish text, but its container
     * stays visible.
     */
    private void bindDailyMenuDish(Dish2 dish, TextView dishPrice, ZTextView dish1) {


        String price = dish.getPrice();
        if (com.zomato.core.helpers.StringUtils.isEmpty(price)) {
            dish1.setColorType(TextColorType.GREY);
            dishPrice.setVisibility(View.GONE);
        } else {
            dish1.setColorType(TextColorType.BLACK);
            dishPrice.setVisibility(View.VISIBLE);
            dishPrice.setText(UiUtils.buildIconTextSpan(activity, activity.getResources().getString(R.string.zicon_coin_stack), (int) activity.getResources().getDimension(R.dimen.size10), activity.getResources().getColor(ZTextView.greyColor), 0, price));

        }

        String dishName = dish.getName();
        if (com.zomato.core.helpers.StringUtils.isEmpty(dishName)) {
            dish1.setVisibility(View.GONE);
        } else {
            dish1.setVisibility(View.VISIBLE);
            dish1.setText(dishName);
        }
    }

    /**
     * Picks the menu screen: a "text" display type opens TextMenuActivity, else a daily menu opens
     * DailyMenuActivity, else ZMenuGallery, which gets ordering extras only when the restaurant
     * delivers online now. The menu event and action are logged first and the button tap last on
     * every path.
     */
    final void openMenu(final com.application.zomato.data.RestaurantDetails restaurant, int position) {
        trackEvent("Menu_" + restaurant.getId());
        logAction(restaurant, "menu");

        if (restaurant.getMenuDisplayType() != null && (restaurant.getMenuDisplayType().equals("text"))) {
            Intent menuIntent = new Intent(this.activity, TextMenuActivity.class);
            menuIntent.putExtra("name", restaurant.getName());
            menuIntent.putExtra("res_id", restaurant.getId());
            menuIntent.putExtra("city_id", restaurant.getCityId());
            menuIntent.putExtra("rest", restaurant);
            this.activity.startActivity(menuIntent);
        } else if (hasDailyMenu(restaurant)) {

                Intent dailyMenuIntent = new Intent(this.activity, DailyMenuActivity.class);
                dailyMenuIntent.putExtra("daily_menu_list", restaurant.getDailyMenus());
                if (restaurant.getServingTimeFrom() != null && restaurant.getServingTimeTo() != null) {
                    dailyMenuIntent.putExtra("daily_menu_time", restaurant.getServingTimeFrom() + "-" + restaurant.getServingTimeTo());
                }
                this.activity.startActivity(dailyMenuIntent);

        } else {

            Intent menuIntent = new Intent(this.activity, ZMenuGallery.class);
            if (restaurant.isHasOnlineDelivery() && restaurant.isDeliveringNow()) {
                    menuIntent.putExtra("order_online", restaurant.getDeliveryInfo());
                    menuIntent.putExtra("trigger_identifier", triggerIdentifier);
                    menuIntent.putExtra("is_pre_address", restaurant.getIsPreAddress());
                    menuIntent.putExtra("res_id", restaurant.getId());

                // Passes the first offer whose type is "DELIVERY"; every offer checked must have a
                // non-null type, since equals is called on it.
                if (restaurant.getOffersList() != null && restaurant.getOffersList().size() > 0) {
                    for (int i = 0; i < restaurant.getOffersList().size(); i++) {
                        if (restaurant.getOffersList().get(i).getType().equals("DELIVERY")) {
                            menuIntent.putExtra("delivery_offer", restaurant.getOffersList().get(i));
                            break;
                        }
                    }
                }
            }
            // The search position extras are sent once per adapter, a flag shared with
            // openRestaurantPage, until setSearchKeySent(false) re-arms them.
            if(!searchKeySent) {
                menuIntent.putExtra("FROM_SEARCH_KEY", true);
                menuIntent.putExtra("SEARCH_POSITION_KEY", restaurant.getDisplayOrder());
                setSearchKeySent(true);
            }
            menuIntent.putExtra("position", 0);
            menuIntent.putExtra("type", "menu");
            menuIntent.putExtra("res_id", restaurant.getId());
            menuIntent.putExtra("res_phone", restaurant.getPhone());
            menuIntent.putExtra("subzone_id", restaurant.getSubzoneId());
            menuIntent.putExtra("vendor_id", restaurant.getVendorId());
            menuIntent.putExtra("is_ad", false);
            menuIntent.putExtra("from_search",true);
            this.activity.startActivity(menuIntent);
        }
        logButtonTap("opened_menu", trackingSource, position);
    }

    /**
     * Wires the four photo slots. galleryIndex is the slot minus 1 with a menu and the slot itself
     * without, which matches the photo shown there: with a menu, slot 2 shows photo 1 and passes
     * index 1. The last slot gets a different listener when photos remain beyond the slots, e.g. 8
     * photos with a menu leave 5.
     */
    private void setDishClickListeners(SearchResultViewHolder holder, com.application.zomato.data.RestaurantDetails restaurant, int position) {
        for (int photoIndex = 0; photoIndex < 4; photoIndex++) { // From each image
            if (photoIndex == 0 && hasMenuItems(restaurant)) // if has menu, it occupies first image
            {
                getPhotoView(photoIndex, holder).setOnClickListener(new SearchResultClickListener(this, restaurant, position));
            } else if (photoIndex == (3)) // last image: count the photos beyond the shown thumbnails
            {
                int photoCount = restaurant.getPhotoCount();
                if (hasMenuItems(restaurant))
                    photoCount -= 3;
                else
                    photoCount -= 4;
                if (photoCount > 0) {
                    int galleryIndex = hasMenuItems(restaurant) ? photoIndex - 1 : photoIndex; // for menu
                    getPhotoView(photoIndex, holder).setOnClickListener(new SearchResultActionListener(this, restaurant, galleryIndex));
                } else
                {
                    int galleryIndex = hasMenuItems(restaurant) ? photoIndex - 1 : photoIndex; // for menu
                    getPhotoView(photoIndex, holder).setOnClickListener(new SearchResultFooterClickListener(this, restaurant, galleryIndex));
                }
            } else // if not last image
            {
                int galleryIndex = hasMenuItems(restaurant) ? photoIndex - 1 : photoIndex; //to maintain sync of index in gallery and restaurant page
                getPhotoView(photoIndex, holder).setOnClickListener(new SearchResultFirstClickListener(this, restaurant, galleryIndex));
            }
        }

        // Without a menu, slot 0 is rebound here to SearchResultDefaultClickListener, replacing
        // the listener the loop gave it.
        if (!hasMenuItems(restaurant)) {
            getPhotoView(0, holder).setOnClickListener(new SearchResultDefaultClickListener(this, restaurant));
        }
    }

    /**
     * Opens ShowPhotos only when position is below the photo count; e.g. position 3 with 3 photos
     * does nothing, not even logging.
     */
    final void openPhotos(com.application.zomato.data.RestaurantDetails restaurant, int position) {
        if (restaurant.getPhotoCount() > position) {
            Intent photosIntent = new Intent(this.activity, ShowPhotos.class);
            photosIntent.putExtra("restaurant_object", restaurant);
            photosIntent.putExtra("source", "restaurant_page");
            photosIntent.putExtra("trigger_identifier", triggerIdentifier);
            photosIntent.putExtra("res_name", restaurant.getName());
            photosIntent.putExtra("is_ad", false);
            photosIntent.putExtra("from_search",true);
            this.activity.startActivity(photosIntent);
            logButtonTap("opened_photos_page", trackingSource, position);
            logAction(restaurant, "photos_thumbnail");
        }
    }

    /**
     * Same bound check as openPhotos; opens ZGallery at that position in getPhotoUrls and also
     * passes the total photo count.
     */
    final void openGallery(com.application.zomato.data.RestaurantDetails restaurant, int position) {
        if (restaurant.getPhotoCount() > position) {
            Intent galleryIntent = new Intent(this.activity, ZGallery.class);
            galleryIntent.putExtra("source", "restaurant_page");
            galleryIntent.putExtra("fromShowPhotos", true);
            galleryIntent.putExtra("restaurant_id", restaurant.getId());
            galleryIntent.putExtra("restaurant_name", restaurant.getName());
            galleryIntent.putExtra("photo_id_array", restaurant.getPhotoUrls());
            galleryIntent.putExtra("position", position);
            galleryIntent.putExtra("total_photo_count", restaurant.getPhotoCount());
            galleryIntent.putExtra("res_id", restaurant.getId());
            this.activity.startActivity(galleryIntent);
            logButtonTap("opened_photo", trackingSource, position);
            logAction(restaurant, "photos_thumbnail");
        }
    }

    /**
     * Slots 0 to 3 map to the logo, cover, banner and avatar images; any other index falls back to
     * slot 0.
     */
    private ImageView getPhotoView(int position, SearchResultViewHolder holder) {
        ImageView photoView = null;
        switch (position) {
            case 0:
                photoView = holder.logoImage;
                break;
            case 1:
                photoView = holder.coverImage;
                break;
            case 2:
                photoView = holder.bannerImage;
                break;
            case 3:
                photoView = holder.avatarImage;
                break;
            default:
                photoView = holder.logoImage;
                break;
        }
        return photoView;
    }

    /**
     * Starts SearchResults for a chain: the restaurant name as title, its city, its chain search
     * parameter and an empty query.
     */
    void openSearchResults(com.application.zomato.data.RestaurantDetails restaurant) {
        Intent reviewIntent = new Intent(this.activity.getApplicationContext(), SearchResults.class);
        Bundle searchData = new Bundle();
        searchData.putString("search_title", restaurant.getName());
        searchData.putInt("city_id", restaurant.getCityId());
        searchData.putString("parameter", restaurant.getSearchParamsChain());
        searchData.putString("query", "");
        searchData.putBoolean("is_ad",false);
        searchData.putString("type", "Search");
        searchData.putBoolean("from_search",true);

        reviewIntent.putExtras(searchData);
        this.activity.startActivity(reviewIntent);
    }

    /**
     * True when the menu flag is set and the first classified menu's first page has a thumbnail
     * URL. Each step is checked for null or emptiness in order, so callers can read
     * get(0).getPages().get(0).getThumbUrl() without a failure.
     */
    private boolean hasMenuItems(com.application.zomato.data.RestaurantDetails restaurant) {
        return ((restaurant.hasMenuFlag()) && (restaurant.getMenuClassified() != null) && (!restaurant.getMenuClassified().isEmpty()) && (restaurant.getMenuClassified().get(0) != null) && (restaurant.getMenuClassified().get(0).getPages() != null) && (!restaurant.getMenuClassified().get(0).getPages().isEmpty()) && (restaurant.getMenuClassified().get(0).getPages().get(0).getThumbUrl() != null));
    }

    /**
     * Opens RestaurantPage with its arguments in a Bundle under "Init". ZomatoApp.sourceTag is set
     * only when the restaurant should open ordering, has delivery info, delivers online now and
     * the ordering switch is on; that case also logs O2SearchPageRestaurant.
     */
    final void openRestaurantPage(com.application.zomato.data.RestaurantDetails restaurant, int position) {

        logAction(restaurant, "res_page");
        logButtonTap("visited_restaurant_page", trackingSource, position);
        Bundle sendData = new Bundle();
        sendData.putString("Source", this.searchSource);
        sendData.putInt("res_id", (restaurant.getId()));
        sendData.putBoolean("is_ad", false);
        sendData.putString("trigger_identifier", triggerIdentifier);
        sendData.putBoolean("from_search",true);
        if(!searchKeySent) {
            sendData.putBoolean("FROM_SEARCH_KEY", true);
            sendData.putInt("SEARCH_POSITION_KEY", restaurant.getDisplayOrder());
            setSearchKeySent(true);
        }
        if (restaurant.shouldOpenO2() && (restaurant.getDeliveryInfo() != null) && (restaurant.isHasOnlineDelivery()) && (restaurant.isDeliveringNow()) && AppUtils.getOrderingSwitchState(activity)) {
            com.zomato.ui.android.analytics.JumboAnalytics.trackJEvent(this.activity.getApplicationContext(), com.zomato.ui.android.analytics.JEvent.builder().setEventName("O2SearchPageRestaurant").setValue(String.valueOf(restaurant.getId())).build());
            sendData.putBoolean(ZomatoApp.sourceTag, true);
        }
        Intent restaurantIntent = new Intent(this.activity.getApplicationContext(), RestaurantPage.class);
        restaurantIntent.putExtra("Init", sendData);
        this.activity.startActivity(restaurantIntent);
    }

    /**
     * Looks up every view once and applies the size-dependent layout. Badge margins scale with the
     * card: at a cardWidth of 1080, cardWidth / 80 is 13 px and cardWidth / 120 is 9 px.
     */
    @NonNull
    private SearchResultViewHolder createViewHolder(View convertView) {
        SearchResultViewHolder holder = new SearchResultViewHolder(this);
        holder.bannerPager = (NoSwipeBannerViewPager) convertView.findViewById(R.id.ad_pager);
        holder.bannerPager.canHaveFullWidth(false);
        holder.resultsList = (RecyclerView) convertView.findViewById(R.id.ads_recycler_view);
        holder.horizontalList = (RecyclerView) convertView.findViewById(R.id.sponsored_recycler_view);
        holder.container = (LinearLayout) convertView.findViewById(R.id.restaurant_view);
        // Banner pages take 40% of the pager width in cities with the new ad format and 80%
        // otherwise.
        City city = app.getCityById(app.cityId);
        if (city != null && city.isHasNewAdFormat())
            holder.bannerPager.setPageWidthRatio(0.4f);
        else
            holder.bannerPager.setPageWidthRatio(0.8f);
        holder.titleView = (TextView) convertView.findViewById(R.id.sponsored_text);

        holder.firstSeparator  = convertView.findViewById(R.id.rest_rating_seperator);
        holder.secondSeparator =  convertView.findViewById(R.id.info_container);
        holder.thirdSeparator  = convertView.findViewById(R.id.key_value_container);
        holder.fourthSeparator = convertView.findViewById(R.id.stamp_badge_container);

        holder.ratingText        = (TextView) convertView.findViewById(R.id.restaurant_name);
        holder.cuisinesText      = (TextView) convertView.findViewById(R.id.distance_friendly);
        holder.addressText       = (TextView) convertView.findViewById(R.id.restaurant_locality);

        holder.costText        =  (TextView) convertView.findViewById(R.id.review_count_textview);
        holder.timeText        =  (TextView) convertView.findViewById(R.id.bookmark_count_textview);
        holder.distanceText    =  (TextView) convertView.findViewById(R.id.been_there_count_textview);

        holder.ratingView   = (ZRatingView) convertView.findViewById(R.id.rating_view);

        convertView.findViewById(R.id.restaurant_rating_container).setPadding(0, getContext().getResources().getDimensionPixelOffset(R.dimen.padding_medium),0,getContext().getResources().getDimensionPixelOffset(R.dimen.padding_small) );

        holder.nameText         =  (TextView) convertView.findViewById(R.id.opening_soon);

        holder.closedText        = (TextView) convertView.findViewById(R.id.estab_new_tv);
        holder.deliveryText        = (TextView) convertView.findViewById(R.id.establishment_type);


        holder.openText       = (TextView) holder.thirdSeparator.findViewById(R.id.cost_new_tv);
        holder.labelText      = (TextView) holder.thirdSeparator.findViewById(R.id.cost_for_two_key);
        holder.offerText      = (TextView) holder.thirdSeparator.findViewById(R.id.timings_new_tv);
        holder.promoText      = (TextView) holder.thirdSeparator.findViewById(R.id.timings_key);
        holder.reviewText     = (TextView) holder.thirdSeparator.findViewById(R.id.offer_new_tv);
        holder.votesText      = (TextView) holder.thirdSeparator.findViewById(R.id.offers_key);
        holder.priceText      = (TextView) holder.thirdSeparator.findViewById(R.id.event_new_tv);
        holder.tagText        = (TextView) holder.thirdSeparator.findViewById(R.id.event_key);

        holder.statusText     = (TextView) holder.secondSeparator.findViewById(R.id.review_new_tv);
        holder.noteText       = (TextView) holder.secondSeparator.findViewById(R.id.dish_new_tv);

        holder.mainLayout        = (RelativeLayout) convertView.findViewById(R.id.list_rest_daily_menu_container);
        holder.overlayView                = convertView.findViewById(R.id.separator_search_snippet_daily_menu);
        holder.lineView                = convertView.findViewById(R.id.restaurant_images_container);
        holder.logoImage                = (RoundedImageView) convertView.findViewById(R.id.image_1);
        holder.subtitleText = (TextView) convertView.findViewById(R.id.menu_text);
        holder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.image1_container);
        holder.coverImage = (RoundedImageView) convertView.findViewById(R.id.image_2);
        holder.bannerImage = (RoundedImageView) convertView.findViewById(R.id.image_3);
        holder.avatarImage = (RoundedImageView) convertView.findViewById(R.id.image_4);

        holder.image4Container =(RelativeLayout) convertView.findViewById(R.id.image4_container);
        holder.countText = (TextView) convertView.findViewById(R.id.photo_text_overlay);
        holder.logoImage.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.corner_radius_small));
        holder.coverImage.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.corner_radius_small));
        holder.bannerImage.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.corner_radius_small));
        holder.avatarImage.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.corner_radius_small));
        // The four thumbnails share one height, a quarter of the card width after three gaps and
        // two side paddings; e.g. 1080 px with 16 px small and 32 px side padding gives (1080 - 48
        // - 64) / 4 = 242 px.
        int itemSize = (cardWidth - context.getResources().getDimensionPixelOffset(R.dimen.padding_small) * 3 - context.getResources().getDimensionPixelOffset(R.dimen.padding_side) * 2) / 4;
        holder.cardLayout.getLayoutParams().height = itemSize;
        holder.coverImage.getLayoutParams().height = itemSize;
        holder.bannerImage.getLayoutParams().height = itemSize;
        holder.avatarImage.getLayoutParams().height = itemSize;
        holder.bottomDivider = convertView.findViewById(R.id.reservetable_order_container);
        holder.dailyMenuButton                = (CallOrderBookDailyMenuButton) convertView.findViewById(R.id.button_search_snippet_order_book_daily_menu);
        holder.thumbImage = (ImageView) holder.fourthSeparator.findViewById(R.id.search_result_citibank_discount);
        holder.badgeImage = (ImageView) holder.fourthSeparator.findViewById(R.id.search_result_emirates_discount);
        holder.arrowImage = (ImageView) holder.fourthSeparator.findViewById(R.id.search_result_axis_discount);
        holder.actionText = (ZTextView) convertView.findViewById(R.id.list_item_more_locations);
        holder.footerView = convertView.findViewById(R.id.list_item_more_locations_container);


        android.widget.LinearLayout.LayoutParams param = (android.widget.LinearLayout.LayoutParams) holder.thumbImage.getLayoutParams();
        param.setMargins(0, cardWidth/80, cardWidth/120, 0);


        android.widget.LinearLayout.LayoutParams param2 = (android.widget.LinearLayout.LayoutParams) holder.arrowImage.getLayoutParams();
        param2.setMargins(0, 0, cardWidth/120, 0);


        android.widget.LinearLayout.LayoutParams param1 = (android.widget.LinearLayout.LayoutParams) holder.badgeImage.getLayoutParams();
        param1.setMargins(0, cardWidth/80, 0, 0);

        convertView.findViewById(R.id.sponsored_text).setPadding(
                (int) getContext().getResources().getDimension(R.dimen.padding_side),
                (int) getContext().getResources().getDimension(R.dimen.padding_regular),
                0,
                (int) getContext().getResources().getDimension(R.dimen.padding_small));
        holder.bannerPager.setPadding(
                (int) getContext().getResources().getDimension(R.dimen.padding_side),
                0,
                (int) getContext().getResources().getDimension(R.dimen.padding_side),
                0);
        // Pages are separated by half the side padding, and with clipToPadding off the
        // neighbouring pages are drawn into that side padding.
        holder.bannerPager.setPageMargin((int) getContext().getResources().getDimension(R.dimen.padding_side) / 2);
        holder.bannerPager.setOffscreenPageLimit(1);
        holder.bannerPager.setClipToPadding(false);
        ViewGroup.LayoutParams param3 = holder.bannerPager.getLayoutParams();
        param3.width = cardWidth;
        return holder;
    }

    /**
     * Starts ordering through OrderSDK with the fragment's activity; a null restaurant does
     * nothing. The Online Ordering event comes first and only on a best-effort basis: its label
     * reads "resid_<id>&userId_<uid>", with uid 0 when prefs has none, and any failure while
     * sending it is ignored.
     */
    private void startOnlineOrdering(com.application.zomato.data.RestaurantDetails restaurant, int position) {

        if (restaurant != null) {
            try {
                String eventName = "ButtonTapped" + (isSearchPage ? "FromSearchPage" : "FromNearbyPage");
                String eventLabel = "resid_" + restaurant.getId() + "&userId_" + prefs.getInt("uid", 0);
                AnalyticsTracker.sendEvent(activity, "Online Ordering", eventName,eventLabel);
            } catch (Exception e) {
                //NON_FATAL
            }

            Bundle extras = new Bundle();
            extras.putString("Source", "SearchResultSnippet");
            extras.putInt("res_id", restaurant.getId());
            extras.putInt("vendor_id", restaurant.getVendorId());
            extras.putInt("subzone_id", restaurant.getSubzoneId());
            OrderSDK.startOnlineOrdering(restaurant.getId(), restaurant.getIsPreAddress(), fragment.getActivity(), extras);

            JumboAnalytics.trackJEventWithExtras(activity, JEvent.of("O2Discovery", ""), "", "");
            logAction(restaurant, "order");
            logButtonTap("opened_o2_menu", trackingSource, position);
        }

    }

    /**
     * Sends search.log.action with the action, searchId, restaurant id and display order;
     * LinkedHashMap keeps that key order, and any failure is swallowed so logging cannot interrupt
     * the navigation that follows.
     */
    private void logAction(com.application.zomato.data.RestaurantDetails restaurant, String actionName) {
        try {
            Map<String, String> map = new LinkedHashMap<String, String>(4);
            map.put("action", actionName);
            map.put("search_id", searchId);
            map.put("res_id", Integer.toString(restaurant.getId()));
            map.put("ranking", Integer.toString(restaurant.getDisplayOrder()));
            JumboAnalytics.trackMap(this.activity, "search.log.action", map, "", "");
        } catch (Exception e) {
            // Do nothng
        }
    }

    void logButtonTap(String action, String source, int position) {

        // Reports the position 1-based: 1 + position is summed before the empty string is
        // appended, so position 4 sends "5".
        JumboAnalytics.trackTap(context, action, triggerIdentifier, source, 1 + position + "", "button_tap");
    }

    /**
     * Fills restaurant_price_range with as many currency symbols as the price level and empty
     * strings for the rest; e.g. price 2 gives (symbol, symbol, "", ""). Levels outside 1 to 4,
     * including 0, keep the initial value with all four symbols. The symbol is "$" unless the
     * country id selects another.
     */
    public String getPriceRange(int countryId, int price) {
        String myRupeeSymbol = "$";

        if (countryId == 1) {
            myRupeeSymbol = "r";
        } else if (countryId == 215) {
            myRupeeSymbol="1";
        }

        String output = "";
        for (int i = 0; i < price; i++) {
            output += myRupeeSymbol;
        }

        String price4 = context.getResources().getString(R.string.restaurant_price_range, myRupeeSymbol, myRupeeSymbol, myRupeeSymbol, myRupeeSymbol);

        if (price == 1) {
            price4 = context.getResources().getString(R.string.restaurant_price_range, myRupeeSymbol, "", "", "");
        } else if (price == 2) {
            price4 = context.getResources().getString(R.string.restaurant_price_range, myRupeeSymbol, myRupeeSymbol, "", "");
        } else if (price == 3) {
            price4 = context.getResources().getString(R.string.restaurant_price_range, myRupeeSymbol, myRupeeSymbol, myRupeeSymbol, "");
        } else if (price == 4) {
            price4 = context.getResources().getString(R.string.restaurant_price_range, myRupeeSymbol, myRupeeSymbol, myRupeeSymbol, myRupeeSymbol);
        }
        return price4;
    }

    /**
     * Sends a Search event with the given category and an empty label.
     */
    void trackEvent(String category)
    {
        String label = "";

        AnalyticsTracker.sendEvent(activity, "Search", category, label);
    }

    /**
     * Takes an index into items, not a list row; with in-stream ads the two differ, as getView's
     * mapping shows.
     */
    public Object getListItem(int position) {
        return items.get(position);
    }

    /**
     * Counts items only, without the in-stream ad rows that getCount adds.
     */
    public int getListItemCount() {
        return items.size();
    }
}
