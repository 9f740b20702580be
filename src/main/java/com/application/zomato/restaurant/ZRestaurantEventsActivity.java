/*
 * Shows a restaurant's events as inflated rows, taking them from the intent when present and
 * otherwise starting a background load for the id in the intent. showEvents rebuilds the list from
 * the events field, so whatever fills that field must then call showEvents on the main thread. The
 * destroyed flag lets code that holds this activity see that it has gone away.
 */
package com.application.zomato.restaurant;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.zomato.model.Event;

import java.util.ArrayList;

/**
 * Lists a restaurant's events, one row each with title, date, time and description. The events
 * come with the intent ("res_events"); without them they are loaded for "res_id".
 */
public class ZRestaurantEventsActivity extends ZBaseAppCompactActivity {

    /**
     * Package-visible so it can be filled from outside after a load; showEvents reads it and needs
     * it non-null.
     */
    ArrayList<Event> events;
    /**
     * Set in onDestroy so work still holding this activity can check that it is gone.
     */
    boolean destroyed = false;
    private int restaurantId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restaurant_events_activity);
        // Defaults to 0 when the intent has no id.
        restaurantId = getIntent().getIntExtra("res_id", 0);
        String name = getIntent().getStringExtra("res_name");
        // Without a name the title keeps its text from the layout.
        if (name != null) {
            ((TextView) findViewById(R.id.restaurant_events_title)).setText(name);
        }
        // Unchecked cast: an extra of another Serializable type would throw ClassCastException
        // here.
        events = (ArrayList<Event>) getIntent().getSerializableExtra("res_events");
        // An empty list is treated like a missing one and triggers a load.
        if (events != null && !events.isEmpty()) {
            showEvents();
        } else {
            loadEvents();
        }
    }

    void loadEvents() {
        // The thread pool executor lets this load run alongside other AsyncTasks instead of
        // queueing behind them.
        new RestaurantEventsCallback(this, restaurantId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void showEvents() {
        ViewGroup list = (ViewGroup) findViewById(R.id.restaurant_events_list);
        // Clearing first makes showEvents safe to call again, for example after a load replaces
        // the events.
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Event event : events) {
            // Null entries produce no row.
            if (event == null) {
                continue;
            }
            View row = inflater.inflate(R.layout.restaurant_event_row, list, false);
            ((TextView) row.findViewById(R.id.restaurant_event_title)).setText(event.getTitle());
            ((TextView) row.findViewById(R.id.restaurant_event_date)).setText(event.getDisplayDate() + " " + event.getDisplayTime());
            ((TextView) row.findViewById(R.id.restaurant_event_description)).setText(event.getDescription());
            list.addView(row);
        }
        // The empty view counts rows actually added, so a list holding only nulls also shows it.
        findViewById(R.id.restaurant_events_empty).setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy so it is already true while the activity tears
        // down.
        destroyed = true;
        super.onDestroy();
    }
}
