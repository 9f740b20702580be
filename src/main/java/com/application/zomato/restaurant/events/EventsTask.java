/*
 * Fetches a restaurant's event list in the background, leaving subclasses to show loading and
 * results through two abstract hooks. onPreExecute calls showLoading on the main thread before the
 * request, and onPostExecute passes the list, or null, to showEvents. The static block registers
 * the response type under TAG before any instance can fetch.
 */
package com.application.zomato.restaurant.events;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.app.ZomatoApp;
import com.zomato.model.Event;
import com.zomato.model.EventList;

import java.util.ArrayList;

/**
 * Loads a restaurant's events (the "zomato_events" list) from the API. A null result means the
 * load failed; an empty list means the restaurant has no events.
 */
public abstract class EventsTask extends AsyncTask<Void, Void, ArrayList<Event>> {

    /**
     * Used both as the cache type key passed to getFresh and as the name registered for EventList.
     */
    static final String TAG = "RESTAURANT_EVENTS";

    static {
        // Runs once when the class loads, so the mapping exists before the first doInBackground.
        CacheManager.registerType(TAG, EventList.class);
    }

    private final int restaurantId;

    public EventsTask(int restaurantId) {
        this.restaurantId = restaurantId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so subclasses can touch views here.
        showLoading();
    }

    @Override
    protected ArrayList<Event> doInBackground(Void... params) {
        try {
            String url = AppUtils.BASE_URL + "restaurant_events.json?res_id=" + restaurantId
                    + AppUtils.getUrlParams(ZomatoApp.getInstance());
            // Bad responses count as failures: a null result or any thrown exception both come
            // back as null.
            EventList eventList = (EventList) CacheManager.getFresh(url, TAG, 3600);
            return eventList != null ? eventList.getEvents() : null;
        } catch (Exception e) {
            // a response without the events key counts as a failed load
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Event> events) {
        // Null and empty lists both go to the subclass; it must tell failure from no events
        // itself.
        showEvents(events);
    }

    protected abstract void showLoading();

    protected abstract void showEvents(ArrayList<Event> events);
}
