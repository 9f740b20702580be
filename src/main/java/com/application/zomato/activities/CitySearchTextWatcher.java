/*
 * Reacts to each edit of the city search field by storing the text on the SelectCity activity,
 * toggling the clear button and starting suggestion fetches. One character only shows the clear
 * button. Two or more start a CitySuggestionTask at once when no fetch is loading. Otherwise they
 * queue a DelayedCitySearchTask in one of two slots of selectCity.groups, with sortMode
 * alternating the slot. An empty field restores the full city list and hides the clear button.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.concurrent.RejectedExecutionException;

class CitySearchTextWatcher implements TextWatcher
{
    final SelectCity selectCity;
    
    CitySearchTextWatcher(final SelectCity selectCity) {
        this.selectCity = selectCity;
    }
    
    @Override
    public void afterTextChanged(final Editable editable) {
        final String query = editable.toString();
        // Stored before any task starts, so a DelayedCitySearchTask can later compare its own
        // query with the latest text.
        this.selectCity.cityName = query;
        if (query.length() >= 1) {
            if (this.selectCity.closeButton.getVisibility() == View.INVISIBLE) {
                this.selectCity.closeButton.setVisibility(View.VISIBLE);
            }
            if (query.length() >= 2) {
                // With no fetch loading, the query is fetched at once with flag "false", and
                // CitySuggestionTask sets loading itself. Both the success and the
                // rejected-execution paths return here, skipping the slot bookkeeping below.
                if (!this.selectCity.loading) {
                    try {
                        new CitySuggestionTask(this.selectCity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { query, "false" });
                        return;
                    }
                    catch (RejectedExecutionException ex) {
                        return;
                    }
                }
                // sortMode indexes the slot being reused. An older task in that slot is cancelled,
                // unless it has already finished, and is removed before the new one takes its
                // place.
                if (this.selectCity.sortMode < this.selectCity.groups.size() && this.selectCity.groups.get(this.selectCity.sortMode) != null) {
                    if (this.selectCity.groups.get(this.selectCity.sortMode).getStatus() != AsyncTask.Status.FINISHED) {
                        this.selectCity.groups.get(this.selectCity.sortMode).cancel(true);
                    }
                    this.selectCity.groups.remove(this.selectCity.sortMode);
                }
                else if (this.selectCity.sortMode > this.selectCity.groups.size()) {
                    // Clamps sortMode to the list size so that the add below stays in range; for
                    // example, sortMode 1 with an empty list becomes 0.
                    this.selectCity.sortMode = this.selectCity.groups.size();
                }
                final DelayedCitySearchTask delayedCitySearchTask = new DelayedCitySearchTask(this.selectCity, query, this.selectCity.sortMode);
                this.selectCity.groups.add(this.selectCity.sortMode, delayedCitySearchTask);
                try {
                    delayedCitySearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
                catch (RejectedExecutionException ex2) {}
                // Alternates the slot between 0 and 1, so consecutive keystrokes that reach this
                // point use different slots.
                this.selectCity.sortMode = (this.selectCity.sortMode + 1) % 2;
                return;
            }
        }
        else {
            // This branch runs only for an empty field, so the full stored city list is shown
            // again.
            this.selectCity.showCities(this.selectCity.cities, true);
            if (query.length() == 0 && this.selectCity.closeButton.getVisibility() == View.VISIBLE) {
                this.selectCity.closeButton.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
}
