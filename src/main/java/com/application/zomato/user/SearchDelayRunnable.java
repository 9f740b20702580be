/*
 * Delayed retry of a location suggestion lookup, posted by LocationSearchTextWatcher while a
 * request was pending.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.widget.EditText;

import com.application.zomato.R;

class SearchDelayRunnable implements Runnable{

 final LocationSearchTextWatcher watcher;

    SearchDelayRunnable(LocationSearchTextWatcher watch){

        watcher = watch;
    }
    @Override
    public void run() {

        if(!watcher.bookmarks.suggestionsPending) {
            // Reads the search field at run time, so the lookup uses whatever was typed during the
            // delay.
            new LocationSuggestionsTask(watcher.bookmarks).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,((EditText) watcher.bookmarks.findViewById(R.id.bookmark_header_location_search_edit_text)).getText().toString(),"false");
        }
        // Always cleared, so the watcher may schedule another delayed retry.
        watcher.bookmarks.isEmptyState = false;
    }
}
