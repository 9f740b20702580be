/*
 * Handles the keyboard search action on the search field. It stores the field text as the search
 * query. When that query is non-empty and hasMoreResults is false, it shows the spinner, hides the
 * list and starts a RestaurantSuggestionTask.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.application.zomato.R;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final ChooseRestaurantForPhoto photo;

    SearchEditorActionListener(ChooseRestaurantForPhoto photo){
        this.photo = photo;
    }
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Other actions return false and are left to the system. The search action is always
        // consumed, even when no task starts.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            photo.hideKeyboard();

            photo.searchQuery = textView.getText().toString();

            // An empty query, or hasMoreResults being true, still updates searchQuery but starts
            // nothing.
            if (!photo.hasMoreResults && photo.searchQuery.length() > 0) {
                photo.checkinContainer.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
                photo.restaurantList.setVisibility(View.GONE);
                photo.isLoadingMore = true;
                photo.hasSearched = false;
                new RestaurantSuggestionTask(photo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{photo.searchQuery});
            }
        } else {
            return false;
        }
        return true;
    }
}
