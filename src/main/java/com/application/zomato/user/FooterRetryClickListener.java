/*
 * Retries a followers load when the footer's retry view is tapped. It sets the page's loading
 * flag, shows the footer spinner and hides the retry text so the footer looks busy again, then
 * starts a new loader.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

class FooterRetryClickListener implements View.OnClickListener {
    final UserListsPage page;
    final ArrayList items;

    FooterRetryClickListener(UserListsPage page,ArrayList items) {
        this.page = page;
        this.items = items;
    }
    @Override
    public void onClick(View v) {
        this.page.loading = true;
        this.page.followersFooter.findViewWithTag("progress").setVisibility(View.VISIBLE);
        this.page.followersFooter.findViewWithTag("retry_text").setVisibility(View.GONE);

        // The size of the shared items list is passed as the count of rows already loaded.
        new UserFollowListLoader(page).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                1, this.items.size());

    }
}
