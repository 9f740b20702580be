/*
 * Drives the events screen's loading and result states from an events task for one restaurant.
 * showLoading shows the progress bar inside the shared progress container. showEvents stores the
 * list on the activity, then either hides the container so the activity renders the events, or
 * shows a no-content view. That view's retry button asks the activity to load the events again.
 */
package com.application.zomato.restaurant;

import android.view.View;
import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.restaurant.events.EventsTask;
import com.zomato.model.Event;
import com.zomato.ui.android.EmptyStates.NoContentView;

import java.util.ArrayList;

class RestaurantEventsCallback extends EventsTask {
    final ZRestaurantEventsActivity owner;

    RestaurantEventsCallback(ZRestaurantEventsActivity owner, int restaurantId) {
        super(restaurantId);
        this.owner = owner;
    }

    @Override
    protected void showLoading() {
        this.owner.findViewById(R.id.restaurant_progress_and_no_content).setVisibility(View.VISIBLE);
        this.owner.findViewById(R.id.restaurant_progress_bar).setVisibility(View.VISIBLE);
        this.owner.findViewById(R.id.restaurant_no_content_view).setVisibility(View.GONE);
    }

    @Override
    protected void showEvents(ArrayList<Event> events) {
        // Results that arrive after the activity is marked destroyed are dropped, and its views
        // stay untouched.
        if (!this.owner.destroyed) {
            this.owner.events = events;
            // Only null counts as no content. An empty but non-null list still goes to the
            // activity's showEvents.
            if (this.owner.events != null) {
                this.owner.findViewById(R.id.restaurant_progress_and_no_content).setVisibility(View.GONE);
                this.owner.findViewById(R.id.restaurant_progress_bar).setVisibility(View.GONE);
                this.owner.findViewById(R.id.restaurant_no_content_view).setVisibility(View.GONE);
                this.owner.showEvents();
                return;
            }
            this.owner.findViewById(R.id.restaurant_progress_and_no_content).setVisibility(View.VISIBLE);
            this.owner.findViewById(R.id.restaurant_progress_bar).setVisibility(View.GONE);
            NoContentView onContentView = (NoContentView) this.owner.findViewById(R.id.restaurant_no_content_view);
            // The no-content type depends on connectivity: 1 with a network, 0 without.
            if (AppUtils.isNetworkAvailable(this.owner)) {
                onContentView.setNoContentViewType(1);
            } else {
                onContentView.setNoContentViewType(0);
            }
            onContentView.setOnRefreshClickListener(new RetryClickListener(this));
            this.owner.findViewById(R.id.restaurant_no_content_view).setVisibility(View.VISIBLE);
        }
    }
}
