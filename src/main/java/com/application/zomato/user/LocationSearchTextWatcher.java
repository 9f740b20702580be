/*
 * Sends typed text to the location suggestion lookup while the bookmark search is open. Each
 * change starts at most one LocationSuggestionsTask. If a request is already pending, a
 * SearchDelayRunnable is scheduled instead, and isEmptyState keeps it to one delayed retry waiting
 * at a time.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

class LocationSearchTextWatcher implements TextWatcher {

    final UserBookmarks bookmarks;
    final TextView view;
    LocationSearchTextWatcher(UserBookmarks user_bookmarks, TextView clear_icon){

        bookmarks = user_bookmarks;
        view = clear_icon;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {

        String query = s.toString();

        // Stored on every change, even when no lookup runs.
        bookmarks.lastLocationQuery = query;

        // A query of zero or one character only updates lastLocationQuery; from two characters the
        // clear icon shows and a lookup is attempted.
        if (bookmarks.isSearchOpen && query.length() > 1) {
            view.setVisibility(View.VISIBLE);


            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }

            if (query.length() >= 2) {

                if (!bookmarks.suggestionsPending) {
                    new LocationSuggestionsTask(bookmarks).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,query,"false");
                } else {
                    // A request is already running: retry once after a short delay
                    Runnable task = new SearchDelayRunnable(this);
                    Handler handler = new Handler();
                    if (!bookmarks.isEmptyState) {
                        bookmarks.isEmptyState = true;
                        // Waits 250 ms; SearchDelayRunnable clears isEmptyState when it runs,
                        // which allows the next retry.
                        handler.postDelayed(task, 250);
                    }
                }
            }
        }


    }
}
