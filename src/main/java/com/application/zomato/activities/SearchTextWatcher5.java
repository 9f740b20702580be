/*
 * Drives the restaurant search on the check-in screen from the query after each edit. Blank text
 * hides the clear button and restores the full restaurant list. A one-character query filters the
 * current adapter locally. Longer queries start a suggestions task, or, once a location has been
 * requested, a delayed search task kept in a two-slot rotation on the activity, where each new
 * task replaces the older of the two.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.application.zomato.R;

import java.util.concurrent.RejectedExecutionException;

class SearchTextWatcher5 implements TextWatcher {

    final ChooseRestaurantForCheckin checkin;

    SearchTextWatcher5(ChooseRestaurantForCheckin checkin) {
        this.checkin = checkin;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString();

        if (query.trim().length() > 0) {
            checkin.checkinContainer.findViewById(R.id.clear_button).setVisibility(View.VISIBLE);
        } else {
            checkin.checkinContainer.findViewById(R.id.clear_button).setVisibility(View.GONE);
        }

        if (query.trim().length() > 0) {
            // Lengths are taken after trimming, so " a " counts as one character and only filters.
            if (query.trim().length() > 0 && query.trim().length() < 2) {
                if (checkin.resultsAdapter != null) {
                    checkin.resultsAdapter.getFilter().filter(query);
                }
            } else {
                if (!checkin.locationRequested)
                {
                    checkin.showingAllResults = false;
                    final SearchSuggestionsTask task = new SearchSuggestionsTask(checkin);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{s.toString(), "false"});
                } else
                {
                    SearchDelayTask task = null;
                    // Cancel the task in this slot if it is still running, then remove it so the
                    // new task takes its index.
                    if (checkin.pendingOffset < checkin.cities.size() && checkin.cities.get(checkin.pendingOffset) != null) {
                        if (checkin.cities.get(checkin.pendingOffset).getStatus() != AsyncTask.Status.FINISHED)
                            checkin.cities.get(checkin.pendingOffset).cancel(true);
                        checkin.cities.remove(checkin.pendingOffset);
                    } else if (checkin.pendingOffset > checkin.cities.size())
                        checkin.pendingOffset = checkin.cities.size();
                    task = new SearchDelayTask(checkin, s.toString(), checkin.pendingOffset);
                    checkin.cities.add(checkin.pendingOffset, task);
                    try {
                        // A rejected task stays in its slot, and the offset still advances.
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } catch (RejectedExecutionException e) {
                    }
                    // The slot alternates 0, 1, 0; starting from an empty list, the first two
                    // tasks fill indexes 0 and 1 and the third replaces index 0.
                    checkin.pendingOffset = (checkin.pendingOffset + 1) % 2;
                }
            }
        } else {
            // With no cached restaurants, the current results stay on screen.
            if (checkin.allRestaurants != null && !checkin.allRestaurants.isEmpty()) {
                checkin.showingAllResults = true;
                checkin.listHeading.setVisibility(View.VISIBLE);
                checkin.resultsAdapter = new RestaurantListAdapter2(checkin, checkin.getApplicationContext(),
                        R.layout.choose_restaurant_snippet, checkin.allRestaurants);
                checkin.restaurantList.setAdapter(checkin.resultsAdapter);
                checkin.restaurantList.setVisibility(View.VISIBLE);
                checkin.checkinContainer.findViewById(R.id.progress_container).setVisibility(View.GONE);
            }
        }

    }
}
