/*
 * Builds the first list of restaurants suggested for review and shows it in the picker. In the
 * background it reads recently viewed restaurants and review suggestions through CacheManager,
 * screens out those the user cannot review, and merges them, putting a few recent restaurants from
 * the current city first and removing their duplicates from the suggestions. If that yields
 * nothing it falls back to nearby restaurants around the app's location. The result also refills
 * the activity's suggestedRestaurants, and onPostExecute hides the progress view and installs a
 * RestaurantListAdapter when the list is not empty.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;
import java.util.List;

class SuggestionLoadTask extends AsyncTask<Void, Void, ArrayList<RestaurantDetails>> {


    final ChooseRestaurantForReview activity;
    ArrayList<RestaurantDetails> recentlyViewed,
            reviewSuggestions;
    ArrayList<RestaurantDetails> suggestedList = new ArrayList<RestaurantDetails>();

    SuggestionLoadTask(final ChooseRestaurantForReview activity)
    {

        this.activity = activity;

    }



    protected ArrayList<RestaurantDetails> doInBackground(final Void... params) {

        ArrayList<RestaurantDetails> restaurants;


        try {

            // Suggestions are requested for the activity's city; the recently viewed request
            // carries only the common URL parameters.
            final String reviewSuggestionsUrl = AppUtils.BASE_URL + "reviewsuggestions.json" + "?city_id=" + activity.cityId
                    + AppUtils.getUrlParams(activity.getApplicationContext());

            final String recentlyViewedUrl = AppUtils.BASE_URL + "lastviewedrestaurants.json?" + AppUtils.getUrlParams(activity.getApplicationContext());
            // Recently viewed restaurants are read first with the two-argument lookup; if that
            // gives null or an empty list, the lookup is repeated with the 604800 argument.
            recentlyViewed = (ArrayList<RestaurantDetails>) CacheManager
                    .get(recentlyViewedUrl, "RECENTLY_VIEWED_RESTAURANTS");
            if (recentlyViewed == null || recentlyViewed.isEmpty())
                recentlyViewed = (ArrayList<RestaurantDetails>) CacheManager
                        .get(recentlyViewedUrl, "RECENTLY_VIEWED_RESTAURANTS",
                                604800);

            reviewSuggestions = (ArrayList<RestaurantDetails>) CacheManager
                    .get(reviewSuggestionsUrl, "REVIEW_SUGGESTIONS",
                            -1);

            restaurants = new ArrayList<RestaurantDetails>();

            // keep only active restaurants the user can still review
            if (recentlyViewed != null) {
                // restaurants is only a scratch list of rejects here: an entry goes into it unless
                // it has status 1, no review by the user, is not opening soon and not temporarily
                // closed.
                for (final RestaurantDetails restaurant : recentlyViewed)
                    if (!(restaurant.getStatusId() == 1
                            && !restaurant.isHasMyReview()
                            && !restaurant.isOpeningSoon()
                            && !restaurant.isTempClosedFlag()))
                        restaurants.add(restaurant);
                // removeAll drops the rejects by equals, so recentlyViewed keeps only reviewable
                // restaurants.
                recentlyViewed.removeAll(restaurants);
            }

            if (reviewSuggestions != null) {
                // The scratch list is cleared first so this removeAll sees only the rejects from
                // the suggestions.
                restaurants.clear();
                for (final RestaurantDetails restaurant : reviewSuggestions)
                    if (!(restaurant.getStatusId() == 1
                            && !restaurant.isHasMyReview()
                            && !restaurant.isOpeningSoon()
                            && !restaurant.isTempClosedFlag()))
                        restaurants.add(restaurant);
                reviewSuggestions.removeAll(restaurants);
            }

            // When no reviewable recent restaurant remains, nothing is merged, suggestedList stays
            // empty and the nearby fallback below runs, whatever reviewSuggestions holds.
            if (recentlyViewed != null && recentlyViewed.size() > 0) {
                if (reviewSuggestions != null && reviewSuggestions.size() >= 1) {

                    // Fewer than five suggestions let up to the first six recent entries in, five
                    // or more only the first three. With 3 suggestions and recent A and B from
                    // this city, B also suggested, the list is A, B, then the 2 other suggestions.
                    if (reviewSuggestions != null
                            && reviewSuggestions.size() < 5) {
                        for (int i = 0; i < 6 && i < recentlyViewed.size(); i++) {
                            // A recent entry is taken only if it is in the activity's city and has
                            // no review by the user; its suggestion type and reason are
                            // overwritten so its row shows the recently viewed reason.
                            if (recentlyViewed.get(i).getCityId() == activity.cityId
                                    && !recentlyViewed.get(i).isHasMyReview()) {
                                RestaurantDetails matchedRestaurant = recentlyViewed
                                        .get(i);
                                matchedRestaurant
                                        .setSuggestionType("recentlyViewed");
                                matchedRestaurant
                                        .setSuggestionReason(activity.getResources()
                                                .getString(R.string.recently_viewed));
                                suggestedList.add(matchedRestaurant);

                                // Only the first suggestion with the same id is removed, so the
                                // restaurant is listed once; the loop stops right after the
                                // removal.
                                for (RestaurantDetails rd : reviewSuggestions)
                                    if (rd.getId() == matchedRestaurant.getId()) {
                                        reviewSuggestions.remove(rd);
                                        break;
                                    }

                            }
                        }
                        suggestedList.addAll(reviewSuggestions);
                    } else if (reviewSuggestions != null
                            && reviewSuggestions.size() >= 5) {
                        for (int i = 0; i < 3 && i < recentlyViewed.size(); i++)
                            if (recentlyViewed.get(i).getCityId() == activity.cityId
                                    && !recentlyViewed.get(i).isHasMyReview()) {
                                RestaurantDetails matchedRestaurant = recentlyViewed
                                        .get(i);
                                matchedRestaurant
                                        .setSuggestionType("recentlyViewed");
                                matchedRestaurant
                                        .setSuggestionReason(activity.getResources()
                                                .getString(R.string.recently_viewed));
                                suggestedList.add(matchedRestaurant);

                                for (RestaurantDetails rd : reviewSuggestions)
                                    if (rd.getId() == matchedRestaurant.getId()) {
                                        reviewSuggestions.remove(rd);
                                        break;
                                    }

                            }
                        suggestedList.addAll(reviewSuggestions);
                    }
                } else
                    for (RestaurantDetails restaurant : recentlyViewed)
                        if (restaurant.getCityId() == activity.cityId
                                && !restaurant.isHasMyReview()) {
                            // With no suggestions at all, every reviewable recent restaurant of
                            // this city is listed, without the cap of six or three.
                            restaurant.setSuggestionType("recentlyViewed");
                            restaurant
                                    .setSuggestionReason(activity.getResources()
                                            .getString(R.string.recently_viewed));
                            suggestedList.add(restaurant);
                        }
            }
        } catch (Exception ex) {
            // A failure while reading or merging is only printed; whatever suggestedList already
            // holds is kept, and the fallback still runs if it is empty.
            ex.printStackTrace();
        }

        // Nearby restaurants are used only when the merge produced nothing.
        if (suggestedList.isEmpty()) {
            List<RestaurantDetails> nearbyRestaurants = new ArrayList<RestaurantDetails>();

            try {
                // The nearby search is centred on the app's stored latitude and longitude and
                // limited to the activity's city.
                final String baseurl = AppUtils.BASE_URL + "search.json/" + "nearbycompact?"
                        + "lat=" + activity.app.latitude + "&lon="
                        + activity.app.longitude + "&near=true" + "&city_id=" + activity.cityId +
                        "&radius=700&required_for=review"
                        + AppUtils.getUrlParams(activity.getApplicationContext());

                nearbyRestaurants = (List<RestaurantDetails>) CacheManager
                        .get(baseurl, "REVIEW_SUGGESTIONS",
                                86400);
                // If the cache returns null this size call throws, the catch below leaves
                // nearbyRestaurants null, and no fallback entries are added.
                AppUtils
                        .log("CheckIn",
                                nearbyRestaurants.size()
                                        + ".");

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (nearbyRestaurants != null) {
                    for (RestaurantDetails nearbyRestaurant : nearbyRestaurants) {

                        // Nearby entries pass the same reviewable check as above but get no
                        // suggestion type or reason set here.
                        if (nearbyRestaurant.getStatusId() == 1
                                && !nearbyRestaurant.isHasMyReview()
                                && !nearbyRestaurant.isOpeningSoon()
                                && !nearbyRestaurant.isTempClosedFlag()) {
                            suggestedList.add(nearbyRestaurant);
                        }
                    }
                
            }
        }

        // The activity's list is refilled in place, and only when it already exists, so holders of
        // that same list object see the new contents.
        if (activity.suggestedRestaurants != null) {
            AppUtils.log("DBug", "refresh suggested list");
            activity.suggestedRestaurants.clear();
            for (RestaurantDetails rd : suggestedList)
                activity.suggestedRestaurants.add(rd);

        }

        return suggestedList;

    }



    @Override
    protected void onPostExecute(ArrayList<RestaurantDetails> result) {
        displaySuggestions(result);
    }

    protected void displaySuggestions(ArrayList<RestaurantDetails> result) {

        (activity.contentLayout.findViewById(R.id.progress_container)).setVisibility(View.GONE);

        // A null or empty result leaves the restaurant list as it was; only the progress view is
        // hidden.
        if (result != null && !result.isEmpty()) {

            // The result list backs the new adapter, which keeps its own copy for display.
            activity.restaurantAdapter = new RestaurantListAdapter(activity, activity.getApplicationContext(),
                    R.layout.choose_restaurant_snippet, result);

            activity.restaurantList.setAdapter(activity.restaurantAdapter);

            activity.restaurantList.setVisibility(View.VISIBLE);
        }


    }
}
