/*
 * Retry handler for the stats no-data state that shows the loader, hides the error panel and
 * reruns the stats load for the page's userId.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

class StatsRetryClickListener implements View.OnClickListener {
    final UserStatsLoader loader;

    StatsRetryClickListener(UserStatsLoader loader) {
        this.loader = loader;
    }

    public void onClick(View view) {
        this.loader.page.findViewById(R.id.userStatsLoader).setVisibility(View.VISIBLE);
        this.loader.page.findViewById(R.id.topfoodie_no_data_container).setVisibility(View.GONE);
        // A new task is built because an AsyncTask instance can execute only once.
        UserStatsLoader loader = new UserStatsLoader(this.loader.page);
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{this.loader.page.userId});
    }
}
