/*
 * Holds the paged restaurant search answer for a location: restaurants grouped by category type,
 * plus display options set through setters. Later pages are merged into the first response with
 * appendResponse. It pairs categories by type and uses a caller-owned map of restaurant ids to
 * skip restaurants already shown, and the last merged page decides hasMore. The caller must pass
 * the same map for every page, already holding the ids of the first page, or the duplicate check
 * misses restaurants.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The delivery restaurants of a location as the search answers them: restaurant categories,
 * whether more pages follow, the location's geo, delivery modes, cuisines, banners, express
 * meals and a popup.
 */
public class RestaurantSuggestionResponse implements Serializable {

    /**
     * Starts empty. addCategory appends without looking at the type, so two categories can share
     * one; appendResponse then merges only into the first of them.
     */
    private ArrayList<RestaurantCategory> categories = new ArrayList<RestaurantCategory>();
    private String message;
    private int numberOfSuggestion;
    private boolean askForSuggestion;
    private boolean hasMore;
    private ZGeo geo;
    private String defaultMode;
    private int multipleModeAvailable;
    private ArrayList<RestaurantQuickFilter> quickFilters = new ArrayList<RestaurantQuickFilter>();
    private int showFilterBar;
    private String cuisinesID;
    private ZBanner banner;
    private ZPopup popup;
    private ExpressMealsResponse expressMealsResponse;
    private ArrayList<Cuisine> listDeliveryCuisines = new ArrayList<Cuisine>();
    private boolean shouldShowZomatoRating;
    private ArrayList<ZBanner> bannerList = new ArrayList<ZBanner>();
    private ArrayList<ZBanner> expressMealsList = new ArrayList<ZBanner>();
    private String expressMealsTitle;
    private String bannerTitle;
    private boolean shouldMealsBeOnTop;

    /**
     * One list of restaurants of the answer (type 1: the restaurants delivering to the location).
     */
    public class RestaurantCategory implements Serializable {

        /**
         * Compared with == in appendResponse to pair a page's category with a held one; reads 0
         * until setType.
         */
        private int type;
        private ArrayList<Restaurant> restaurants = new ArrayList<Restaurant>();

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public ArrayList<Restaurant> getRestaurants() {
            return restaurants;
        }

        public void setRestaurants(ArrayList<Restaurant> restaurants) {
            this.restaurants = restaurants;
        }
    }

    public ArrayList<RestaurantCategory> getCategories() {
        return categories;
    }

    /**
     * Adds the category as it is, without merging by type or recording its restaurants in any id
     * map. RestaurantCategory is a non-static inner class, so a new one must be made from an
     * existing response, as response.new RestaurantCategory().
     */
    public void addCategory(RestaurantCategory category) {
        categories.add(category);
    }

    /**
     * Adds the restaurants of a next page to the matching categories, leaving out those already
     * listed (the map holds the listed ones by id and gets the new ones), and takes its hasMore.
     */
    public void appendResponse(RestaurantSuggestionResponse page, HashMap<Integer, Restaurant> listed) {
        // Walks the page's categories in order. For each one, the inner loop finds the first held
        // category with the same type, or leaves target null.
        for (RestaurantCategory pageCategory : page.getCategories()) {
            RestaurantCategory target = null;
            for (RestaurantCategory category : categories) {
                if (category.getType() == pageCategory.getType()) {
                    target = category;
                    break;
                }
            }
            // A type not yet held is taken whole. The page's own category object is added with its
            // restaurants unfiltered, and each of them is put into the map, replacing any entry
            // with the same id.
            if (target == null) {
                categories.add(pageCategory);
                for (Restaurant restaurant : pageCategory.getRestaurants()) {
                    listed.put(restaurant.getId(), restaurant);
                }
                continue;
            }
            // For a type already held, only restaurants whose id is not yet in the map are
            // appended. Each is recorded as it is added, so a repeat within the same page is
            // skipped too. Example: held type 1 has ids 5 and 7, and the map holds 5 and 7. A page
            // whose type 1 lists 7, 9, 9 appends one 9 and leaves the map at 5, 7, 9.
            for (Restaurant restaurant : pageCategory.getRestaurants()) {
                if (!listed.containsKey(restaurant.getId())) {
                    listed.put(restaurant.getId(), restaurant);
                    target.getRestaurants().add(restaurant);
                }
            }
        }
        // Overwritten with the page's value rather than combined, so the most recent page decides
        // whether more remain.
        hasMore = page.hasMore();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNumberOfSuggestion(int numberOfSuggestion) {
        this.numberOfSuggestion = numberOfSuggestion;
    }

    public void setAskForSuggestion(boolean askForSuggestion) {
        this.askForSuggestion = askForSuggestion;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public ZGeo getGeo() {
        return geo;
    }

    public void setGeo(ZGeo geo) {
        this.geo = geo;
    }

    public String getDefaultMode() {
        return defaultMode;
    }

    public void setDefaultMode(String defaultMode) {
        this.defaultMode = defaultMode;
    }

    /** show_multiple_modes: 1 when the location offers more than one delivery mode. */
    public void showMultipleMode(int showMultipleModes) {
        this.multipleModeAvailable = showMultipleModes;
    }

    /**
     * Returns the stored int despite the is prefix; it is 0 until showMultipleMode sets it.
     */
    public int isMultipleModeAvailable() {
        return multipleModeAvailable;
    }

    public void setQuickFilters(ArrayList<RestaurantQuickFilter> quickFilters) {
        this.quickFilters = quickFilters;
    }

    public void setShowFilterBar(int showFilterBar) {
        this.showFilterBar = showFilterBar;
    }

    public String getCuisinesID() {
        return cuisinesID;
    }

    public void setCuisinesID(String cuisinesID) {
        this.cuisinesID = cuisinesID;
    }

    public void setBanner(ZBanner banner) {
        this.banner = banner;
    }

    public ZPopup getPopup() {
        return popup;
    }

    public void setPopup(ZPopup popup) {
        this.popup = popup;
    }

    public void setExpressMealsResponse(ExpressMealsResponse expressMealsResponse) {
        this.expressMealsResponse = expressMealsResponse;
    }

    public ArrayList<Cuisine> getListDeliveryCuisines() {
        return listDeliveryCuisines;
    }

    public void setListDeliveryCuisines(ArrayList<Cuisine> listDeliveryCuisines) {
        this.listDeliveryCuisines = listDeliveryCuisines;
    }

    public boolean isShouldShowZomatoRating() {
        return shouldShowZomatoRating;
    }

    public void setShouldShowZomatoRating(boolean shouldShowZomatoRating) {
        this.shouldShowZomatoRating = shouldShowZomatoRating;
    }

    public ArrayList<ZBanner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<ZBanner> bannerList) {
        this.bannerList = bannerList;
    }

    public ArrayList<ZBanner> getExpressMealsList() {
        return expressMealsList;
    }

    public void setExpressMealsList(ArrayList<ZBanner> expressMealsList) {
        this.expressMealsList = expressMealsList;
    }

    public String getExpressMealsTitle() {
        return expressMealsTitle;
    }

    public void setExpressMealsTitle(String expressMealsTitle) {
        this.expressMealsTitle = expressMealsTitle;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public boolean isShouldMealsBeOnTop() {
        return shouldMealsBeOnTop;
    }

    public void setShouldMealsBeOnTop(boolean shouldMealsBeOnTop) {
        this.shouldMealsBeOnTop = shouldMealsBeOnTop;
    }
}
