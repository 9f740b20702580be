/*
 * Holds the filters and sort order of a restaurant search and converts them to and from a URL
 * query string. UI handlers change the state through setters and the toggle methods.
 * parseQueryString reads the known keys of an incoming query and keeps the rest in otherParams.
 * buildQueryString writes everything back, using the app's current city to turn a budget bracket
 * into cost limits. Each sort setter turns the other sort modes off.
 */
package com.application.zomato.searchLegacy;

import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.City;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class SearchFilters implements Serializable {

    /**
     * Selected ids for each list filter; buildQueryString sends each list as one comma-joined
     * parameter.
     */
    ArrayList<Integer> cuisineIds = new ArrayList<Integer>();
    ArrayList<Integer> zoneIds = new ArrayList<Integer>();
    ArrayList<Integer> subzoneIds = new ArrayList<Integer>();

    /**
     * extraQuery is appended after its own &. otherParams collects the pairs parseQueryString does
     * not recognise, each prefixed with &.
     */
    private String extraQuery = "";
    private String otherParams = "";
    /**
     * These are the display names of the selected cuisines; buildQueryString does not send them.
     */
    private ArrayList<String> labels = new ArrayList<String>();
    /**
     * Extra key=value pairs that buildQueryString appends after all the fixed parameters.
     */
    private HashMap<String, String> customParams = new HashMap<>();
    private String establishmentName;
    /**
     * 0 means no establishment type; any other value is sent as establishment_type.
     */
    private int establishmentType;

    private boolean onlineOrder;
    private boolean wishlist;
    /**
     * flagged is copied, cleared and read by isFlagged, but buildQueryString does not send it.
     */
    private boolean flagged;
    private boolean tableBooking;

    /**
     * Sent as category in every query, even when it is 0.
     */
    @Expose
    @SerializedName("category")
    int category;
    /**
     * budgetBracket is 0 for none, or 1 to 4 for the city's cost brackets; minRating is sent only
     * when above 0 and at most 10.
     */
    private int budgetBracket;
    private double minRating;

    /**
     * The four sort modes. Each setter below clears the other three, and sortByRelevance adds
     * nothing to the query string.
     */
    private int ratingSort;
    private boolean sortByDistance;
    private boolean sortByRelevance;
    private int costSort;
    private boolean excludeChains;
    /** Where the search centres; the server sends it back with the results. */
    @Expose
    @SerializedName("lat")
    private double latitude;
    @Expose
    @SerializedName("lon")
    private double longitude;


    /**
     * Copy constructor. The id lists and the custom param map go into new containers, so toggling
     * ids on the copy leaves the source's lists alone.
     */
    public SearchFilters(SearchFilters searchFilters) {

        /**
         * Copy all primitives and Strings over by reference
         *
         */
        customParams = new HashMap<>(searchFilters.getCustomParams());
        labels = searchFilters.getLabels();
        establishmentName = searchFilters.getEstablishmentName();
        establishmentType = searchFilters.getEstablishmentType();
        onlineOrder = searchFilters.isOnlineOrder();
        wishlist = searchFilters.isWishlist();
        flagged = searchFilters.flagged;
        tableBooking = searchFilters.isTableBooking();
        otherParams = searchFilters.getOtherParams();
        extraQuery = searchFilters.getExtraQuery();
        category = searchFilters.getCategory();
        budgetBracket = searchFilters.getBudgetBracket();

        /**
         * We need to create new ArrayLists because we need the list to hold completely different values.
         * Keeping references will result in false copies
         *
         */
        cuisineIds = new ArrayList<>();
        // A null or empty source list leaves the new list empty.
        if (searchFilters.cuisineIds != null && searchFilters.cuisineIds.size() > 0) {
            cuisineIds.addAll(searchFilters.getCuisineIds());
        }

        zoneIds = new ArrayList<>();
        if (searchFilters.zoneIds != null && searchFilters.zoneIds.size() > 0) {
            zoneIds.addAll(searchFilters.getZoneIds());
        }

        // subzoneIds already holds a fresh list from its field initializer, so only the values are
        // added.
        if (searchFilters.subzoneIds != null && searchFilters.subzoneIds.size() > 0) {
            subzoneIds.addAll(searchFilters.getSubzoneIds());
        }

        minRating = searchFilters.getMinRating();
        ratingSort = searchFilters.getRatingSort();
        sortByDistance = searchFilters.isSortByDistance();
        sortByRelevance = searchFilters.isSortByRelevance();
        costSort = searchFilters.getCostSort();
        excludeChains = searchFilters.isExcludeChainsSet();
    }

    public SearchFilters() {

    }

    /**
     * Returns the filters and sort modes to their empty state. It clears the existing lists and
     * map in place rather than replacing them, so anyone holding those lists sees them emptied.
     * establishmentName becomes the empty string. extraQuery, latitude and longitude keep their
     * values.
     */
    public void reset() {
        if (labels != null)
            labels.clear();

        establishmentType = 0;
        establishmentName = "";

        setCategory(0);
        setBudgetBracket(0);
        cuisineIds.clear();
        zoneIds.clear();
        subzoneIds.clear();

        minRating = 0;

        setOnlineOrder(false);
        excludeChains = false;
        setRatingSort(0);
        setCostSort(0);
        setSortByDistance(false);
        setSortByRelevance(false);

        // Clears the four booleans, which also covers flagged, wishlist and tableBooking.
        onlineOrder = flagged = wishlist = tableBooking = false;
        otherParams = "";

        if (customParams != null)
            customParams.clear();
    }


    /**
     * Store the value without a leading &, because buildQueryString adds one. The empty string
     * means no extra query.
     */
    public void setExtraQuery(String args) {
        this.extraQuery = args;
    }

    /**
     * Reads &-separated key=value pairs into this object, adding to the current state rather than
     * replacing it. Keys are matched by substring in a fixed order, and any unmatched pair goes to
     * otherParams. For example, category=2&cuisine_id=5&sort=cost sets category to 2, adds 5 to
     * cuisineIds and appends &sort=cost to otherParams. A non-numeric value for a numeric key
     * makes Integer.parseInt throw NumberFormatException.
     */
    public void parseQueryString(String queryString) {

        String[] qValuePairs = new String[1];
        qValuePairs[0] = queryString;

        if (queryString.contains("&")) {
            qValuePairs = queryString.split("&");
        }

        // Question : Should we add parsed query to the singleton object ?

        for (String qvp : qValuePairs) {

            if (qvp.contains("category=")) {

                if (!qvp.contains("&")) {
                    category = Integer.parseInt(qvp.split("=")[1]);
                } else {
                    String stringCat = qvp.substring(qvp.indexOf("=") + 1, qvp.indexOf("&"));
                    category = Integer.parseInt(stringCat);
                }
                continue;
            }

            if (qvp.contains("cuisine_id=")) {
                cuisineIds.add(Integer.parseInt(qvp.split("=")[1]));
                continue;
            }

            // subzone_id is tested before zone_id because the text "subzone_id=" also contains
            // "zone_id="; in the reverse order, subzones would be filed as zones.
            if (qvp.contains("subzone_id=")) {

                subzoneIds.add(Integer.parseInt(qvp.split("=")[1]));
                continue;
            }

            if (qvp.contains("zone_id=")) {

                zoneIds.add(Integer.parseInt(qvp.split("=")[1]));
                continue;
            }

            // Only the exact value 1 switches these on; any other value, such as online_order=0,
            // falls through to otherParams.
            if (qvp.equals("online_order=1")) {

                onlineOrder = true;
                continue;
            }

            if (qvp.equals("table_booking=1")) {

                tableBooking = true;
                continue;
            }

            // A key with no value, such as establishment_type=, is not parsed here and ends up in
            // otherParams.
            if (qvp.contains("establishment_type=") && !qvp.endsWith("=")) {

                establishmentType = Integer.parseInt(qvp.split("=")[1]);
                continue;
            }

            otherParams += "&" + qvp;
        }
    }

    public ArrayList<String> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public int getEstablishmentType() {
        return establishmentType;
    }

    public void setEstablishmentType(int type) {
        this.establishmentType = type;
    }

    public String getEstablishmentName() {
        return establishmentName;
    }

    public void setEstablishmentName(String establishmentName) {
        this.establishmentName = establishmentName;
    }

    public double getMinRating() {
        return minRating;
    }

    public void setMinRating(double minRating) {
        this.minRating = minRating;
    }


    /**
     * Builds the filter part of a search request. Every piece starts with &, and the pieces are
     * joined in a fixed order, followed by & plus otherParams and then the custom params. For
     * example, category 1, cuisines 3 and 7, and rating sort 1, with nothing else set and empty
     * extras, give &category=1&cuisine_id=3,7&sort=rating&order=desc& as the result. Distance sort
     * uses the app's current location, not this object's latitude and longitude.
     */
    public String buildQueryString(ZomatoApp app) {

        String catQ = "&category=" + getCategory();
        String mincostQ = "";
        String maxcostQ = "";
        String ratingQ = "";
        String costSortQ = "";
        String sortByDistanceString = "";
        String onlineOrderString = "";
        String tableBookingString = "";
        String establishmentTypeString = "";
        String cuisineString = "";
        String zoneString = "";
        String subzoneString = "";
        String minRatingString = "";
        String excludeChainsString = "";
        String extraQueryString = "";
        String wishString = "";

        // The city is only used when a budget bracket is set. In that case, app must return a city
        // for cityId whose cost tables hold at least four minimum values and three maximum values.
        City cdata = app.getCityById(app.cityId);

        // Bracket n reads index n-1 of the city's tables, so bracket 2 sends mincft from index 1
        // and maxcft from index 1. Bracket 4 sends only mincft, and values outside 1 to 4 add
        // nothing.
        if (getBudgetBracket() != 0) {

            if (getBudgetBracket() == 1) {
                mincostQ = "&mincft=" + cdata.getCftMinValues()[0];
                maxcostQ = "&maxcft=" + cdata.getCftMaxValues()[0];
            }
            if (getBudgetBracket() == 2) {
                mincostQ = "&mincft=" + cdata.getCftMinValues()[1];
                maxcostQ = "&maxcft=" + cdata.getCftMaxValues()[1];
            }
            if (getBudgetBracket() == 3) {
                mincostQ = "&mincft=" + cdata.getCftMinValues()[2];
                maxcostQ = "&maxcft=" + cdata.getCftMaxValues()[2];
            }
            if (getBudgetBracket() == 4) {
                mincostQ = "&mincft=" + cdata.getCftMinValues()[3];
                maxcostQ = "";
            }
        }

        /* sort order */

        if (ratingSort == 1) {

            ratingQ = "&sort=rating&order=desc";
        } else if (ratingSort == 2) {

            ratingQ = "&sort=rating&order=asc";
        }

        if (costSort == 1) {

            costSortQ = "&sort=cost&order=asc";
        } else if (costSort == 2) {

            costSortQ = "&sort=cost&order=desc";
        }

        if (isSortByDistance()) {

            sortByDistanceString = "&sort=distance&lat=" + app.latitude + "&lon=" + app.longitude;
        }

        /* misc. filters */

        if (isOnlineOrder()) {

            onlineOrderString = "&online_order=1";
        }

        if (getEstablishmentType() != 0) {

            establishmentTypeString = "&establishment_type=" + getEstablishmentType();
        }

        if (isTableBooking()) {

            tableBookingString = "&table_booking=1";
        }

        /* selected extras */

        if (cuisineIds.size() > 0) {

            cuisineString = "&cuisine_id=" + joinIds(cuisineIds);
        }

        if (zoneIds.size() > 0) {

            zoneString = "&zone_id=" + joinIds(zoneIds);
        }

        if (subzoneIds.size() > 0) {

            subzoneString = "&subzone_id=" + joinIds(subzoneIds);
        }

        // The rating is written as a double, so 3.5 gives &minrating=3.5 and 4 gives
        // &minrating=4.0.
        if (minRating > 0 && minRating <= 10) {

            minRatingString = "&minrating=" + minRating;
        }

        if (isExcludeChains()) {

            excludeChainsString = "&exclude_chains=1";
        }

        if (!extraQuery.equals("")) {

            extraQueryString = "&" + extraQuery;
        }

        if (wishlist) {

            wishString = "&wishlist=1";
        }

        /* build */

        String qString = catQ + cuisineString + zoneString + subzoneString + ratingQ + costSortQ + mincostQ + maxcostQ + sortByDistanceString + onlineOrderString + establishmentTypeString + excludeChainsString + minRatingString + tableBookingString + extraQueryString + wishString + "&" + otherParams;

        // The pairs come out in HashMap iteration order, which is unspecified.
        if (customParams != null) {
            for (String key : customParams.keySet()) {
                qString += "&" + key + "=" + customParams.get(key);
            }
        }

        return qString;
    }


    public int getCategory() {
        return category;
    }

    /**
     * Joins the ids with commas and no spaces, so [3, 7] gives "3,7" and an empty list gives "".
     */
    public String joinIds(ArrayList<Integer> ids) {
        String x = "";

        for (Integer i : ids) {
            x += i.intValue() + ",";
        }

        // Drops the trailing comma left by the loop.
        if (x.endsWith(","))
            x = x.substring(0, x.length() - 1);

        return x;
    }

    public void toggleSubzone(int zoneId) {
        if (hasSubzone(zoneId)) {
            removeSubzone(zoneId);
        } else {
            addSubzone(zoneId);
        }
    }

    /**
     * An id that is already present is ignored, so this method never adds a duplicate.
     */
    public void addSubzone(int zoneId) {
        if (!hasSubzone(zoneId))
            subzoneIds.add(zoneId);
    }

    /**
     * indexOf boxes the id and returns its position, and remove(int) removes by position, so only
     * the first match goes. The id must be present: for a missing id indexOf returns -1 and remove
     * throws IndexOutOfBoundsException. toggleSubzone checks hasSubzone first for this reason.
     */
    public void removeSubzone(int zoneId) {
        subzoneIds.remove(subzoneIds.indexOf(zoneId));
    }

    public boolean hasSubzone(int zoneId) {
        return (subzoneIds.size() > 0 && subzoneIds.indexOf(zoneId) > -1 );
    }

    public ArrayList<Integer> getSubzoneIds() {
        return subzoneIds;
    }

    /**
     * Keeps the caller's list itself, so later changes through either reference show in both.
     */
    public void setSubzoneIds(ArrayList<Integer> ids) {
        subzoneIds = ids;
    }

    public void toggleZone(int zoneId) {
        if (hasZone(zoneId)) {
            removeZone(zoneId);
        } else {
            addZone(zoneId);
        }
    }

    /**
     * addZone does not check for an existing id, unlike addSubzone; toggleZone calls it only when
     * the id is absent.
     */
    public void addZone(int zoneId) {
        zoneIds.add(zoneId);
    }

    /**
     * Same rule as removeSubzone: the id must be present.
     */
    public void removeZone(int zoneId) {
        zoneIds.remove(zoneIds.indexOf(zoneId));
    }

    public boolean hasZone(int zoneId) {
        return (zoneIds.size() > 0 && zoneIds.indexOf(zoneId) > -1 );
    }

    public ArrayList<Integer> getZoneIds() {
        return zoneIds;
    }

    public void toggleCuisine(int cuisineId) {
        if (hasCuisine(cuisineId)) {
            removeCuisine(cuisineId);
        } else {
            addCuisine(cuisineId);
        }
    }

    public void addCuisine(int cuisineId) {
        cuisineIds.add(cuisineId);
    }

    /**
     * Same rule as removeSubzone: the id must be present.
     */
    public void removeCuisine(int cuisineId) {
        cuisineIds.remove(cuisineIds.indexOf(cuisineId));
    }

    public boolean hasCuisine(int cuisineId) {
        return (cuisineIds.size() > 0 && cuisineIds.indexOf(cuisineId) > -1);
    }

    public ArrayList<Integer> getCuisineIds() {
        return cuisineIds;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setCuisineIds(ArrayList<Integer> ids) {
        cuisineIds = ids;
    }

    public void setCategory(int categoryId) {
        category = categoryId;
    }

    /* cost bracket */

    public int getBudgetBracket() {
        return budgetBracket;
    }

    /**
     * The cost bracket listeners pass 0 to clear or 1 to 4 to select; buildQueryString adds
     * nothing for any other value.
     */
    public void setBudgetBracket(int budgetBracket) {
        this.budgetBracket = budgetBracket;
    }

    public boolean isSortByRelevance() {
        return sortByRelevance;
    }

    /**
     * Cost, rating and distance sort are cleared even when the argument is false, so
     * setSortByRelevance(false) leaves no sort mode on.
     */
    public void setSortByRelevance(boolean sort) {
        sortByRelevance = sort;
        costSort = 0;
        ratingSort = 0;
        sortByDistance = false;
    }

    public int getCostSort() {
        return costSort;
    }

    /**
     * costSort param validates the cost sort status
     * 0 - No cost sort
     * 1 - ASC
     * 2 - DESC
     *
     * @param costSort
     */
    public void setCostSort(int costSort) {
        this.costSort = costSort;
        // Turns off the other three sort modes, so passing 0 leaves none on.
        sortByRelevance = false;
        sortByDistance = false;
        ratingSort = 0;
    }

    public int getRatingSort() {
        return ratingSort;
    }

    /**
     * ratingSort param validates the rating sort status
     * 0 - No rating sort
     * 1 - DESC
     * 2 - ASC
     *
     * @param ratingSort
     */
    public void setRatingSort(int ratingSort) {
        this.ratingSort = ratingSort;
        costSort = 0;
        sortByRelevance = false;
        sortByDistance = false;
    }

    public boolean isSortByDistance() {
        return sortByDistance;
    }

    /**
     * Clears the other modes; ResetFiltersListener relies on this when it switches to distance
     * sort.
     */
    public void setSortByDistance(boolean sortByDistance) {
        this.sortByDistance = sortByDistance;
        sortByRelevance = false;
        costSort = 0;
        ratingSort = 0;
    }

    public void setExcludeChains(boolean excludeChains) {
        this.excludeChains = excludeChains;
    }

    public boolean isExcludeChains() {
        return excludeChains;
    }

    /**
     * Whether any category, budget, location, online order or table booking filter is set
     *
     * @return
     */
    public boolean hasFiltersApplied() {
        // Sort modes, min rating, exclude chains, wishlist, establishment type and custom params
        // do not count here.
        return getCategory() > 0 || budgetBracket > 0 || cuisineIds.size() > 0 || zoneIds.size() > 0 || subzoneIds.size() > 0 || onlineOrder || tableBooking;
    }

    public boolean isOnlineOrder() {
        return onlineOrder;
    }

    public void setOnlineOrder(boolean onlineOrder) {
        this.onlineOrder = onlineOrder;
    }

    public boolean isWishlist() {
        return wishlist;
    }

    public void setWishlist(boolean wishlist) {
        this.wishlist = wishlist;
    }

    /**
     * removeCustomParam removes a Custom param which has been sent to the server for filtering restaurants
     *
     * @param key
     */
    public void removeCustomParam(String key) {

        if (key != null && customParams != null && customParams.containsKey(key)) {

            customParams.remove(key);
        }
    }

    /**
     * putCustomParam enters a Custom param to be send for filtering restaurants.
     * This param will be sent to the server along with other filter params
     *
     * @param key
     * @param value
     */
    public void putCustomParam(String key, String value) {

        // HashMap.put replaces the value of an existing key, so each key is appended only once
        // from this map.
        if (customParams != null) {

            customParams.put(key, value);
        }
    }

    /**
     * hasCustomParam checks if the custom param has already been put in for filtering the restaurants
     *
     * @param key
     * @return
     */
    public boolean hasCustomParam(String key) {
        return key != null && customParams != null && customParams.containsKey(key);
    }

    public void setTableBooking(boolean tableBooking) {
        this.tableBooking = tableBooking;
    }

    public boolean isExcludeChainsSet() {
        return excludeChains;
    }

    public String getExtraQuery() {
        return extraQuery;
    }

    public String getOtherParams() {
        return otherParams;
    }

    public boolean isTableBooking() {
        return tableBooking;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the live map, which the copy constructor wraps in a new HashMap.
     */
    public HashMap<String, String> getCustomParams() {
        return customParams;
    }
}
