/*
 * Loads the ordering suggestions for the SearchRestaurants fragment in the background and then
 * renders them. onPreExecute clears the search box, hides the empty-state views, and shows the
 * progress spinner unless a pull-to-refresh is running. doInBackground builds the search URL from
 * the fragment's location, mode, filters and extra parameters, fetches it through RequestWrapper,
 * and copies banners, cuisines and categories into fragment fields. onPostExecute applies the
 * response only while the fragment is attached and alive and only when the task's mode equals the
 * current mode. In that case it shows either the restaurant list, with an optional popup, or one
 * of several empty states: no network, no delivery subzone, a server message, or plain no results.
 */
package com.library.zomato.ordering.order.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.data.RestaurantSuggestionResponse;
import com.library.zomato.ordering.data.RestaurantSuggestionResponse.RestaurantCategory;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.data.ZPopup;
import com.library.zomato.ordering.order.RestaurantListActivity;
import com.library.zomato.ordering.utils.OrderEmptyStateDrawables;
import com.library.zomato.ordering.utils.ZUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * The task keeps no UI of its own and reads and writes fragment fields directly on both the
 * background thread and the UI thread.
 */
class SearchRestaurants$GetOrderingSuggestions extends
        AsyncTask<Object, Void, ArrayList<RestaurantSuggestionResponse.RestaurantCategory>> {
    final SearchRestaurants restaurants;
    /**
     * Starts as an empty object but is replaced by whatever RequestWrapper returns, which may be
     * null, so every later use checks for null first.
     */
    RestaurantSuggestionResponse restaurantSuggestionResponse = new RestaurantSuggestionResponse();

    /**
     * Never reassigned, so doInBackground always returns a non-null list, which is empty when the
     * request failed or had no categories.
     */
    ArrayList<RestaurantSuggestionResponse.RestaurantCategory> finalRestaurantCategories = new ArrayList<RestaurantSuggestionResponse.RestaurantCategory>();
    /**
     * Stays null unless the response carried a category list.
     */
    ArrayList<RestaurantSuggestionResponse.RestaurantCategory> suggestedRestaurants;
    /**
     * Passed through to the host activity's displayLocalityFromResponse; it stays empty when the
     * task was built without an address.
     */
    String addressAlias = "";
    /**
     * Filled from the second execute parameter; if the caller passes none it stays empty, and
     * onPostExecute then applies results only if presentMode() also returns an empty string.
     */
    String mMode="";

    /**
     * Just constructing the task, even without executing it, replaces the fragment's selected
     * address with a new empty UserAddress.
     */
    public SearchRestaurants$GetOrderingSuggestions(SearchRestaurants restaurants) {
        this.restaurants = restaurants;
        this.restaurants.mUserSelectedAddress = new UserAddress();
        addressAlias = "";
    }

    /**
     * userAddress must be non-null because its alias is read here.
     */
    public SearchRestaurants$GetOrderingSuggestions(SearchRestaurants restaurants, final UserAddress userAddress) {
        this.restaurants = restaurants;
        this.restaurants.mUserSelectedAddress = userAddress;
        addressAlias = userAddress.getAlias();
    }

    @Override
    protected void onPreExecute() {
        // Nothing is touched once the fragment is detached, because the view lookups below would
        // then have no layout to work on.
        if (restaurants.isAdded()) {
            // During a pull-to-refresh the current list stays visible and no spinner is shown;
            // onPostExecute later stops the refresh indicator.
            if (!restaurants.isPullToRefresh) {
                restaurants.searchTabLayout.findViewById(R.id.reslist_layout).setVisibility(View.VISIBLE);
                restaurants.searchTabLayout.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
                restaurants.searchTabLayout.findViewById(R.id.restaurant_list_layout).setVisibility(View.GONE);
                // With neither delivery nor pickup chosen, the search box and mode selector stay
                // hidden until a response reports whether several modes exist.
                if(!restaurants.isPickup && !restaurants.isDelivery){
                    restaurants.mGetView.findViewById(R.id.search_edit_text_container).setVisibility(View.GONE);
                    restaurants.mGetView.findViewById(R.id.modeSelectionLayout).setVisibility(View.GONE);
                }
            }
            // All four empty-state containers are hidden so that a previous failure does not
            // remain on screen over the new results.
            restaurants.searchTabLayout.findViewById(R.id.empty_results_container).setVisibility(View.GONE);
            restaurants.searchTabLayout.findViewById(R.id.no_results_container).setVisibility(View.GONE);
            restaurants.searchTabLayout.findViewById(R.id.no_results_found).setVisibility(View.GONE);
            restaurants.searchTabLayout.findViewById(R.id.no_location_container).setVisibility(View.GONE);

            // Cleared again in onPostExecute, but only when the result's mode matches the current
            // one.
            restaurants.fetchingFreshSuggestions = true;
            restaurants.mSearchQuery = "";

            restaurants.cancelSearch = true;
            // The watcher is detached while the text is cleared so that emptying the box does not
            // trigger it, and it is re-added right after.
            restaurants.searchText.removeTextChangedListener(restaurants.restaurantSearchTextWatcher);
            ((EditText) restaurants.searchTabLayout.findViewById(R.id.restaurant_selection_edit_text)).setText("");
            restaurants.searchText.addTextChangedListener(restaurants.restaurantSearchTextWatcher);

            restaurants.searchTabLayout.findViewById(R.id.clear_button).setVisibility(View.GONE);
        }
        super.onPreExecute();
    }

    /**
     * params[0] is an optional Integer filterChange and params[1] an optional String mode; any
     * other types or extra values are ignored. Any exception is printed, and the list collected so
     * far is still returned.
     */
    @Override
    protected ArrayList<RestaurantSuggestionResponse.RestaurantCategory> doInBackground(Object... params) {
        try {
            // Get user preferences
            if(restaurants.prefs == null)
                restaurants.prefs = restaurants.mActivity.getSharedPreferences("application_settings", Context.MODE_PRIVATE);

            // A filterChange of 1 makes the request carry the fragment's delivery subzone id.
            int filterChange = 0;
            if (params.length > 0 && params[0] instanceof Integer) {
                filterChange = (Integer) params[0];
            }
            if (params.length > 1 && params[1] instanceof String) {
                mMode = (String)params[1];
            }
            ZUtil.ZLog("mode","doInBackground "+mMode);
            // The promo parameter is appended only after the URL has been stored on the fragment,
            // so the stored copies never contain it.
            String mPromoParam = restaurants.prefs.getString("promo_param", "");
            String location = "";

            // The subzone branch is chosen when filterChange is 1 or when lat and lon are both 0.
            // For example, filterChange 0 with lat 12.9 takes the else branch, and no subzone id
            // is sent.
            if (filterChange == 1 || (restaurants.zapp.lat == 0 && restaurants.zapp.lon == 0)) {
                location = OrderSDK.getInstance().getApi_server()
                        + "order/search.xml?delivery_subzone_id="
                        + restaurants.mDeliverySubzoneId + "&user_id="
                        + restaurants.prefs.getInt("uid", 0) + "&lat=" + restaurants.zapp.lat + "&lon="
                        + restaurants.zapp.lon + "&presentlat=" + restaurants.zapp.lat + "&presentlon="
                        + restaurants.zapp.lon + "&excluded_res_id=" + restaurants.mExcludedResId;
            } else {
                location = OrderSDK.getInstance().getApi_server()
                        + "order/search.xml?user_id="
                        + restaurants.prefs.getInt("uid", 0) + "&lat=" + restaurants.zapp.lat + "&lon="
                        + restaurants.zapp.lon + "&presentlat=" + restaurants.zapp.lat + "&presentlon="
                        + restaurants.zapp.lon + "&excluded_res_id=" + restaurants.mExcludedResId;
            }
            // The mode parameter is sent only when mMultipleModeAvail is 1; onPostExecute
            // refreshes that value from each response.
            if(restaurants.mMultipleModeAvail == 1){
                location += "&mode="+((restaurants.isDelivery==true)?"delivery":"pickup");
            }
            // Each filter entry is appended raw as &key=value in the map's iteration order; for
            // example, an entry sort to rating adds "&sort=rating".
            if (restaurants.filterMap != null) {
                String filterParams = "";
                Iterator<Map.Entry<String, String>> entries = restaurants.filterMap
                        .entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    filterParams += "&" + entry.getKey() + "=" + entry.getValue();
                }
                location += filterParams;
            }
            // A null, empty or whitespace-only id list is skipped.
            if (restaurants.resListString != null && restaurants.resListString.trim().length() > 0) {
                location += "&res_ids=" + restaurants.resListString;
            }

            if (restaurants.appendUrlParams != null && restaurants.appendUrlParams.trim().length() > 0) {
                location += "&" + restaurants.appendUrlParams;
            }

            // Both fields keep the URL before the version string and promo parameter are added.
            restaurants.currentUrl = location;
            restaurants.mSuggestionUrl = location;
            location += ZUtil.getVersionString(restaurants.mActivity
                    .getApplicationContext());
            if (!mPromoParam.equalsIgnoreCase("")) {
                location += "&" + mPromoParam;
            }

            ZUtil.ZLog("url", location);
            // A response of another type throws ClassCastException here, which the catch below
            // swallows, leaving the category list empty.
            restaurantSuggestionResponse = (RestaurantSuggestionResponse) RequestWrapper
                    .RequestHttp(location,
                            "ORDERING_SUGGESTIONS", 86400);


            // These fragment fields are written from the background thread and are then read by
            // the fragment on the UI thread.
            if (restaurantSuggestionResponse != null) {
                restaurants.mSuggestedBanners = restaurantSuggestionResponse.getBannerList();
                restaurants.expressMealsBanners = restaurantSuggestionResponse.getExpressMealsList();

                restaurants.suggestedRestaurantResponse = restaurantSuggestionResponse;
                restaurants.cuisineIDs = restaurantSuggestionResponse.getCuisinesID();
                suggestedRestaurants = restaurantSuggestionResponse.getCategories();

                restaurants.mDeliveryCuisinesFilters = restaurantSuggestionResponse.getListDeliveryCuisines();
                restaurants.showExpressMealsOnTop = restaurantSuggestionResponse.isShouldMealsBeOnTop();
                restaurants.bannerHeaderText = restaurantSuggestionResponse.getBannerTitle();
                restaurants.expressMealHeaderText  = restaurantSuggestionResponse.getExpressMealsTitle();
            }
            if (suggestedRestaurants != null) {
                finalRestaurantCategories.addAll(suggestedRestaurants);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The fragment caches are replaced only when the first category has a restaurant list.
        // suggestedResultCount counts only that first category.
        if (suggestedRestaurants != null) {
            if (finalRestaurantCategories.size() > 0) {
                if(finalRestaurantCategories.get(0).getRestaurants() != null) {
                    restaurants.suggestedResultCount = finalRestaurantCategories.get(0).getRestaurants().size();
                    restaurants.mSuggestedRestaurantsHashMap.clear();
                    // The map is keyed by restaurant id, so duplicates overwrite each other; two
                    // restaurants with id 5 leave one entry even though the count is 2.
                    for (Restaurant res : finalRestaurantCategories.get(0).getRestaurants()) {
                        restaurants.mSuggestedRestaurantsHashMap.put(res.getId(), res);
                    }

                    // The fragment's category list is replaced with all categories, not just the
                    // first.
                    restaurants.suggestedRestaurants.clear();
                    for (RestaurantSuggestionResponse.RestaurantCategory category : finalRestaurantCategories) {
                        restaurants.suggestedRestaurants.add(category);
                    }
                }
            }
        }

        return finalRestaurantCategories;

    }

    /**
     * Runs on the UI thread with the list from doInBackground, which is never null.
     */
    @Override
    protected void onPostExecute(ArrayList<RestaurantSuggestionResponse.RestaurantCategory> results) {

        // A fragment that was detached or destroyed while the request ran gets no UI changes at
        // all.
        if (!restaurants.isAdded() || restaurants.destroyed) {
            return;
        }

        String presentMode = restaurants.presentMode();

        ZUtil.ZLog("mode"," mMode"+mMode+" presentMode "+presentMode);
        // Results of a request made for another mode are ignored
        if(mMode.equals(presentMode)){
            restaurants.isPullToRefresh = false;
            if(restaurants.mAllPullToRefreshLayout != null)
                restaurants.mAllPullToRefreshLayout.setRefreshing(false);
            restaurants.fetchingFreshSuggestions = false;

            restaurants.searchTabLayout.findViewById(R.id.progress_container).setVisibility(View.GONE);

            if(restaurantSuggestionResponse != null) {
                if(restaurants.prefs == null)
                    restaurants.prefs = restaurants.mActivity.getSharedPreferences("application_settings", Context.MODE_PRIVATE);

                // The rating flag is written only once: the first response stores
                // should_show_zomato_rating and marks it stored, and later responses never change
                // it.
                if(!restaurants.prefs.getBoolean("stored_should_show_zomato_rating_flag", false)){
                    SharedPreferences.Editor editor = restaurants.prefs.edit();
                    editor.putBoolean("stored_should_show_zomato_rating_flag", true);
                    editor.putBoolean("should_show_zomato_rating", restaurantSuggestionResponse.isShouldShowZomatoRating());
                    editor.commit();
                }

                if (restaurantSuggestionResponse.hasMore())
                    restaurants.footerView.setVisibility(View.VISIBLE);
                else
                    restaurants.footerView.setVisibility(View.GONE);

                // A positive subzone is saved on the fragment, so a later request with
                // filterChange 1 sends it, and is passed to whichever host activity type is
                // present.
                if (restaurantSuggestionResponse.getGeo().getDeliverySubzoneId() > 0) {
                    if ((restaurants.mActivity != null) && (restaurants.mActivity instanceof ZomatoOrderingHome)) {
                        ((ZomatoOrderingHome) restaurants.mActivity).showLocality();
                        restaurants.mDeliverySubzoneId = restaurantSuggestionResponse
                                .getGeo()
                                .getDeliverySubzoneId();

                        restaurants.mDeliverySubzoneName = restaurantSuggestionResponse
                                .getGeo().getDeliverySubzoneName();

                        ((ZomatoOrderingHome) restaurants.mActivity)
                                .displayLocalityFromResponse(
                                        restaurants.mDeliverySubzoneName, restaurantSuggestionResponse
                                                .getGeo().getCityName(),
                                        restaurants.mDeliverySubzoneId, addressAlias,
                                        restaurantSuggestionResponse
                                                .getGeo().getCityId());
                    } else if ((restaurants.mActivity != null) && (restaurants.mActivity instanceof RestaurantListActivity)) {
                        ((RestaurantListActivity) restaurants.mActivity).showLocality();
                        restaurants.mDeliverySubzoneId = restaurantSuggestionResponse
                                .getGeo()
                                .getDeliverySubzoneId();

                        restaurants.mDeliverySubzoneName = restaurantSuggestionResponse
                                .getGeo().getDeliverySubzoneName();

                        ((RestaurantListActivity) restaurants.mActivity)
                                .displayLocalityFromResponse(
                                        restaurants.mDeliverySubzoneName, restaurantSuggestionResponse
                                                .getGeo().getCityName(),
                                        restaurants.mDeliverySubzoneId, addressAlias,
                                        restaurantSuggestionResponse
                                                .getGeo().getCityId());
                    }
                }

                restaurants.resetFilter();
                // isMultipleModeAvailable returns an int; a value of 1 makes the next request send
                // the mode parameter.
                restaurants.mMultipleModeAvail = restaurantSuggestionResponse.isMultipleModeAvailable();
                restaurants.mDeafultMode = restaurantSuggestionResponse.getDefaultMode();
                if(restaurantSuggestionResponse.isMultipleModeAvailable() == 1) {
                    restaurants.mGetView.findViewById(R.id.modeSelectionLayout).setVisibility(View.VISIBLE);
                    // The server's default mode is applied only when the user has chosen neither
                    // delivery nor pickup.
                    if (!restaurants.isDelivery && !restaurants.isPickup) {
                        restaurants.setSelectionModeBackground(restaurants.mDeafultMode);
                    }
                }
            }

            // The list is never null here, so this branch runs when the request failed or returned
            // no categories.
            if (results == null || results.isEmpty()) {
                restaurants.footerView.setVisibility(View.GONE);
                restaurants.searchTabLayout.findViewById(R.id.search_edit_text_container).setVisibility(View.GONE);
                restaurants.searchTabLayout.findViewById(R.id.modeSelectionLayout).setVisibility(View.GONE);
                restaurants.searchTabLayout.findViewById(R.id.restaurant_list_layout).setVisibility(View.GONE);

                restaurants.searchTabLayout.findViewById(R.id.no_results_container).setVisibility(View.VISIBLE);

                View waiteButton = restaurants.searchTabLayout.findViewById(R.id.retry_container);
                // Without a network, a retry button is shown and sized to one seventh of the
                // fragment width; for example, a width of 1080 gives 154 pixels by integer
                // division.
                if (!ZUtil.isNetworkAvailable(restaurants.mActivity
                        .getApplicationContext())) {
                    ((TextView) restaurants.searchTabLayout
                            .findViewById(R.id.empty_text))
                            .setText(restaurants.mActivity.getResources().getString(R.string.no_internet_message));
                    ((TextView) restaurants.searchTabLayout.findViewById(R.id.empty_icon))
                            .setText("?");
                    waiteButton.setVisibility(View.VISIBLE);
                    waiteButton.getLayoutParams().height = restaurants.width/7;
                    waiteButton.getLayoutParams().width = restaurants.width/7;
                    waiteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ZUtil.trackEvent("search", "retry_button", "", 0);
                            // The retry passes filterChange 0 and the current mode, so its result
                            // is not dropped by the mode check.
                            restaurants.mIsLoading = true;
                            if (restaurants.mActivity == null) {
                                return;
                            }
                            // The retry starts a task with no address, which resets the fragment's
                            // selected address; it sends filterChange 0 and the current mode.
                            new SearchRestaurants$GetOrderingSuggestions(restaurants).executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR, 0, restaurants.presentMode());
                        }
                    });
                } else {
                    waiteButton.setVisibility(View.GONE);

                    // A response whose subzone id is 0 gets the manual location prompt with an
                    // image; a null response falls to the else branch instead.
                    if ((restaurantSuggestionResponse != null) &&
                            (restaurantSuggestionResponse.getGeo().getDeliverySubzoneId() == 0)) {
                        restaurants.searchTabLayout.findViewById(R.id.empty_results_container).setVisibility(View.VISIBLE);
                        restaurants.searchTabLayout.findViewById(R.id.empty_image).setVisibility(View.VISIBLE);
                        restaurants.searchTabLayout.findViewById(R.id.location_manual_select_button).setVisibility(View.VISIBLE);
                        restaurants.searchTabLayout.findViewById(R.id.location_manual_select_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (restaurants.mActivity instanceof ZomatoOrderingHome) {
                                    ((ZomatoOrderingHome) restaurants.mActivity).startLocationSelectionFragment();
                                } else if (restaurants.mActivity instanceof RestaurantListActivity) {
                                    ((RestaurantListActivity) restaurants.mActivity).startLocationSelectionFragment();
                                }
                                ZUtil.trackEvent("location", "Manual location", "From email", 0);
                            }
                        });
                        ImageView i = (ImageView) restaurants.searchTabLayout.findViewById(R.id.empty_image);
                        // Decoding happens in two passes: the first reads only the bounds, and the
                        // sample size is then picked for a target of 4/5 by 2/5 of the width, for
                        // example 800 by 400 for a width of 1000.
                        BitmapFactory.Options options;
                        try {
                            options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeResource(restaurants.mActivity.getResources(), OrderEmptyStateDrawables.NOT_HERE_YET, options);
                            options.inSampleSize = ZUtil.calculateInSampleSizeNew(options, 4*restaurants.width/5, 4*restaurants.width/10);
                            options.inJustDecodeBounds = false;
                            // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which
                            // halves the bitmap's memory at the cost of alpha.
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            // Purgeable decoding is requested only on platforms older than
                            // Lollipop.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                options.inPurgeable = true;
                            }
                            i.setImageBitmap(BitmapFactory.decodeResource(restaurants.mActivity.getResources(), OrderEmptyStateDrawables.NOT_HERE_YET, options));
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            restaurants.searchTabLayout.findViewById(R.id.empty_image).setVisibility(View.GONE);
                        }

                        // A non-blank server message replaces the text under the image; otherwise
                        // the layout's existing text stays.
                        if ((restaurantSuggestionResponse != null) &&
                                (restaurantSuggestionResponse.getMessage() != null) &&
                                (restaurantSuggestionResponse.getMessage().trim().length() > 0)) {
                            ((TextView) restaurants.searchTabLayout
                                    .findViewById(R.id.empty_image_text))
                                    .setText(restaurantSuggestionResponse.getMessage());
                        }
                    } else {
                        ((TextView) restaurants.searchTabLayout
                                .findViewById(R.id.empty_icon))
                                .setText("7");

                        // A non-blank server message brings back the search box, and the mode
                        // selector if several modes exist, and is shown as the empty text.
                        if ((restaurantSuggestionResponse != null) &&
                                (restaurantSuggestionResponse.getMessage() != null) &&
                                (restaurantSuggestionResponse.getMessage().trim().length() > 0)) {
                            restaurants.searchTabLayout.findViewById(R.id.search_edit_text_container).setVisibility(View.VISIBLE);
                            if (restaurantSuggestionResponse.isMultipleModeAvailable() == 1) {
                                restaurants.mGetView.findViewById(R.id.modeSelectionLayout).setVisibility(View.VISIBLE);
                            }
                            ((TextView) restaurants.searchTabLayout
                                    .findViewById(R.id.empty_text))
                                    .setText(restaurantSuggestionResponse.getMessage());
                        } else {
                            // With no message, the search box returns only for a response with a
                            // positive subzone, and the text falls back to the no_results string.
                            if ((restaurantSuggestionResponse != null) &&
                                    (restaurantSuggestionResponse.getGeo().getDeliverySubzoneId() > 0)
                                    ) {
                                restaurants.searchTabLayout.findViewById(R.id.search_edit_text_container).setVisibility(View.VISIBLE);
                                if (restaurantSuggestionResponse.isMultipleModeAvailable() == 1) {
                                    restaurants.mGetView.findViewById(R.id.modeSelectionLayout).setVisibility(View.VISIBLE);
                                }
                            }
                            ((TextView) restaurants.searchTabLayout
                                    .findViewById(R.id.empty_text))
                                    .setText(restaurants.mActivity.getResources().getString(
                                            R.string.no_results));
                        }
                    }
                }
            } else {
                // Non-empty results can only come from a non-null response, so the popup lookup
                // below cannot hit a null response.
                restaurants.setAdapter(results);
                restaurants.searchTabLayout.findViewById(R.id.search_edit_text_container).setVisibility(View.VISIBLE);
                restaurants.searchTabLayout.findViewById(R.id.restaurant_list_layout).setVisibility(View.VISIBLE);
                restaurants.searchTabLayout.findViewById(R.id.no_results_container).setVisibility(View.GONE);

                if (restaurantSuggestionResponse.getPopup() != null) {
                    ZPopup popup = restaurantSuggestionResponse.getPopup();
                    // A popup is shown only if the fragment reports its id as new. With a
                    // non-blank image URL, GetPopupImage fetches the image and displays the popup
                    // itself; otherwise the popup is shown at once without a bitmap.
                    if ((popup != null) && (restaurants.isNewPopup(popup.getId()))) {
                        if ((popup.getImgUrl() != null) && (popup.getImgUrl().trim().length() > 0)) {
                            new SearchRestaurants$GetPopupImage(restaurants, popup).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            restaurants.displayPopup(popup, null);
                        }
                    }
                }

                restaurants.searchTabLayout.findViewById(R.id.search_text_playcard).setVisibility(View.GONE);

            }
        }
        // This runs even for ignored results: whenever a restaurant id list is set, the search box
        // ends hidden, overriding any branch above that showed it.
        if(restaurants.resListString != null && restaurants.resListString.trim().length() > 0 && restaurants.searchTabLayout != null){
            restaurants.searchTabLayout.findViewById(R.id.search_edit_text_container).setVisibility(View.GONE);
        }


        // The header is always removed first, so it is re-added at most once, and only when
        // showListHeaders is set.
        restaurants.removeHeader();
        if (restaurants.showListHeaders) {
            restaurants.addHeader();
        }

    }
}
