/*
 * Footer retry handler for UserReviewsTask: it marks a load as running, clears endReached, shows
 * the progress view in place of the retry text and loads again from the current adapter size.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;

class UserPageRetryListener implements View.OnClickListener {
    final UserReviewsTask page;

    UserPageRetryListener(UserReviewsTask page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        this.page.loadingMore = true;
        this.page.endReached = false;
        this.page.footerLayout.findViewWithTag("progress").setVisibility(View.VISIBLE);
        this.page.footerLayout.findViewWithTag("retry_text").setVisibility(View.GONE);
        new UserReviewsLoader(this.page).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{this.page.adapter.reviews.size()});
    }
}
