/*
 * Handles the keyboard's action button on the search field. For the search action it closes the
 * keyboard and hint card and stores the typed text in the fragment's mSearchQuery. If that text is
 * non-empty, it starts a GetRestaurants task on the thread pool.
 */
package com.library.zomato.ordering.order.home;

import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.zomato.ui.android.common.UiUtils;

/**
 * Runs a full restaurant search when the keyboard's search action is pressed.
 */
class SearchRestaurants$SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchRestaurants fragment;

    SearchRestaurants$SearchEditorActionListener(SearchRestaurants fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean search = true;
        // Action id 3 is the IME search action; returning false for other actions leaves them to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            UiUtils.hideKeyboard(this.fragment.mActivity);
            this.fragment.searchTabLayout.findViewById(R.id.search_text_playcard).setVisibility(View.GONE);
            this.fragment.mSearchQuery = v.getText().toString();
            // An empty query is consumed without starting a search.
            if (this.fragment.mSearchQuery.length() > 0) {
                // Cleared just before the task starts; the text watcher sets it again when the
                // field becomes blank.
                this.fragment.cancelSearch = false;
                // Unlike the text watcher's call, only the query is passed here, with no second
                // string argument.
                new GetRestaurants(this.fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.fragment.mSearchQuery);
            }
        } else {
            search = false;
        }
        return search;
    }
}
