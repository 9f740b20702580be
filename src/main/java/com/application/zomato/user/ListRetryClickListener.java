/*
 * Retries a failed load of the following list when its footer's retry view is tapped. Like the
 * followers retry, it sets loading, swaps the footer's retry text for the spinner, and starts a
 * loader with 0 as the list selector.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

class ListRetryClickListener implements View.OnClickListener {
    final UserListsPage page;
    final ArrayList items;

    ListRetryClickListener(UserListsPage page,ArrayList items) {
        this.page = page;
        this.items = items;
    }
    @Override
    public void onClick(View v) {
        this.page.loading = true;
        this.page.followingFooter.findViewWithTag("progress").setVisibility(View.VISIBLE);
        this.page.followingFooter.findViewWithTag("retry_text").setVisibility(View.GONE);

        // The size of the items list is passed as the count of rows already loaded.
        new UserFollowListLoader(page).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                0, this.items.size());

    }
}
