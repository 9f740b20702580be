/*
 * Handles the keyboard's search action: it clears the pending results and keeps the text as
 * lastQuery. For non-empty text it marks the search active and starts a SuggestionsTask.
 */
package com.application.zomato.collections;

import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final AddRestaurants activity;

    SearchEditorActionListener(final AddRestaurants addRestaurants) {
        activity = addRestaurants;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.pendingRestaurants.clear();
            activity.lastQuery = v.getText().toString();

            if (activity.lastQuery.length() > 0) {
                activity.searchActive = true;
                // clearRequested must be false here, or onSuggestionsLoaded drops the new result.
                activity.clearRequested = false;
                new SuggestionsTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{activity.lastQuery});
            }

            // The search action is consumed even for empty text; other actions return false so
            // default handling runs.
            return true;
        }
        return false;
    }
}
