/*
 * Loads suggested users in the background and shows them on the index 1 list. On start, a refresh
 * starts the refresh indicator, while a first load shows progress. On success, a new
 * UserListAdapter built from suggestedUsers is set on the list before the header is added. On
 * failure, the no-content view shows and the suggested header is hidden.
 */
package com.application.zomato.main.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.R;

class RefreshUserSnippetTask extends LoadSuggestedUsersTask {
    final FeedFragment fragment;

    RefreshUserSnippetTask(FeedFragment fragment, Context context, boolean isRefresh) {
        super(context, isRefresh);
        this.fragment = fragment;
        // Started once the fragment is set, since onPreExecute already reads it.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected void onLoadStart() {
        if (isRefresh) {
            fragment.setRefreshingAsync(1);
            return;
        }
        fragment.setProgressVisibility(1, 1);
        fragment.setNoContentVisibility(1, 0);
    }

    protected void onSuggestedUsersLoaded(boolean success) {
        // Nothing is touched when the fragment is detached or the task is cancelled, not even the
        // spinner.
        if ((!fragment.isAdded()) || (isCancelled())) {
            return;
        }
        if (fragment.getPullToRefreshLayout(1).isRefreshing()) {
            fragment.getPullToRefreshLayout(1).setRefreshing(false);
        }
        fragment.setProgressVisibility(1, 0);
        if (success) {
            fragment.setNoContentVisibility(1, 0);
            fragment.setRefreshVisibility(1, 1);
            fragment.setSuggestedHeaderVisible(true);
            fragment.suggestedUsersAdapter = new UserListAdapter(fragment, fragment.activity.getApplicationContext(), R.layout.user_snippet_new, suggestedUsers, 0, 1);
            fragment.getFeedListView(1).setAdapter(fragment.suggestedUsersAdapter);
            fragment.addHeaderToList();
            return;
        }
        fragment.setNoContentVisibility(1, 1);
        fragment.setRefreshVisibility(1, 0);
        fragment.setSuggestedHeaderVisible(false);
    }
}
