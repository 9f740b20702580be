/*
 * Keeps one process-wide holder, created lazily by getInstance, for the search tags and filter
 * settings of two cities. Each fetch method builds a request URL here and hands it to TagsLoadTask
 * or CitySettingsFetchTask on the thread pool. The fields and listener lists are package-private,
 * so those tasks in the same package can reach them. The getters return null until something
 * assigns the fields.
 */
package com.application.zomato.app;

import android.os.AsyncTask;

import com.application.zomato.app.location.ItemListListener;
import com.application.zomato.data.FilterResponse;
import com.zomato.core.model.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the search tags and settings of two cities: the current city (where the user is) and
 * the selected city (the one the user browses). Listeners of each list hear when its tags load.
 */
public class CitySearchManager {

    private static CitySearchManager instance;

    ArrayList<TabItem> selectedCitySearchTags;
    ArrayList<TabItem> currentCitySearchTags;
    final List<ItemListListener> selectedCityListeners = new ArrayList<ItemListListener>();
    final List<ItemListListener> currentCityListeners = new ArrayList<ItemListListener>();
    FilterResponse currentCity;
    FilterResponse selectedCity;

    public static synchronized CitySearchManager getInstance() {
        // getInstance is synchronized, so two threads calling it at once still get one shared
        // instance.
        if (instance == null) {
            instance = new CitySearchManager();
        }
        return instance;
    }

    public ArrayList<TabItem> getCurrentCitySearchTags() {
        return currentCitySearchTags;
    }

    public ArrayList<TabItem> getSelectedCitySearchTags() {
        return selectedCitySearchTags;
    }

    public FilterResponse getCurrentCity() {
        return currentCity;
    }

    public FilterResponse getSelectedCity() {
        return selectedCity;
    }

    /** Listens to the selected city's tags when isPrimary, else to the current city's. */
    public void addListener(ItemListListener listener, boolean isPrimary) {
        List<ItemListListener> listeners = isPrimary ? selectedCityListeners : currentCityListeners;
        // Each list is its own lock, so a change to one list never waits on the other.
        synchronized (listeners) {
            // A listener that is already present is not added twice, so registering again still
            // leaves a single entry.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(ItemListListener listener, boolean isPrimary) {
        List<ItemListListener> listeners = isPrimary ? selectedCityListeners : currentCityListeners;
        synchronized (listeners) {
            // Removing a listener that was never added does nothing.
            listeners.remove(listener);
        }
    }

    private static String tagsUrl(int cityId, int userId, String urlParams) {
        // urlParams is appended as it is, so it must be empty or start with '&'. City 5, user 0
        // and "&a=1" give …search_tags.json?city_id=5&user_id=0&a=1.
        return AppUtils.BASE_URL + "search_tags.json?city_id=" + cityId + "&user_id=" + userId + urlParams;
    }

    private static String orderingParams(boolean orderingSwitchOn) {
        // Starts with '&' so the result fits as urlParams. The app's shared parameters follow only
        // when ZomatoApp has an instance, so false gives "&ordering_switch=0" plus those.
        return "&ordering_switch=" + (orderingSwitchOn ? 1 : 0)
                + (ZomatoApp.getInstance() != null ? AppUtils.getUrlParams(ZomatoApp.getInstance()) : "");
    }

    public void fetchSelectedCitySearchTags(int cityId, int userId, String urlParams) {
        // The flag is true here and false in fetchCurrentCitySearchTags, the same value
        // addListener uses for the selected-city list.
        new TagsLoadTask(this, tagsUrl(cityId, userId, urlParams), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void fetchSelectedCitySearchTags(int cityId, int userId, boolean orderingSwitchOn) {
        fetchSelectedCitySearchTags(cityId, userId, orderingParams(orderingSwitchOn));
    }

    public void fetchCurrentCitySearchTags(int cityId, int userId, String urlParams) {
        new TagsLoadTask(this, tagsUrl(cityId, userId, urlParams), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void fetchCurrentCitySearchTags(int cityId, int userId, boolean orderingSwitchOn) {
        fetchCurrentCitySearchTags(cityId, userId, orderingParams(orderingSwitchOn));
    }

    /** Loads a city's settings; isPrimary stores them as the current city's, else the selected. */
    public void fetchCitySettings(int cityId, String urlParams, boolean isPrimary) {
        // AsyncTask params are all strings, so the id and the flag go as text, in the order
        // cityId, urlParams, isPrimary.
        new CitySettingsFetchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                String.valueOf(cityId), urlParams, String.valueOf(isPrimary));
    }

    public void fetchCitySettings(int cityId, boolean orderingSwitchOn, boolean isPrimary) {
        fetchCitySettings(cityId, orderingParams(orderingSwitchOn), isPrimary);
    }

    public void fetchCurrentCitySettings(int cityId, String urlParams) {
        fetchCitySettings(cityId, urlParams, true);
    }

    public void fetchSelectedCitySettings(int cityId, String urlParams) {
        fetchCitySettings(cityId, urlParams, false);
    }
}
