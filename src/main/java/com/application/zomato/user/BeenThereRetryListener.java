/*
 * Retries a failed page load by showing the footer spinner, hiding the retry text and requesting
 * rows after those already loaded.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;

class BeenThereRetryListener implements View.OnClickListener{

    final UserBeenThere there;

    BeenThereRetryListener(UserBeenThere been_there){

        there = been_there;
    }

    @Override
    public void onClick(View v) {
        // Set before starting the task so the scroll listener does not launch a second one.
        there.isLoading = true;
        there.footerLayout.findViewWithTag("progress").setVisibility(View.VISIBLE);
        there.footerLayout.findViewWithTag("retry_text").setVisibility(View.GONE);
        new BeenThereLoadPageTask(there).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,there.bookmarks.size());
    }
}
