package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.zomato.listeners.ClickListener;

/**
 * Retry starts a new LoadPreferencesTask, because an AsyncTask instance can only be executed once.
 * On the empty photos screen it is the retry button instead, and fetches the photos again.
 */
class RetryClickListener implements ClickListener, View.OnClickListener {
    final EmailNotifications activity;
    final ShowPhotos photosActivity;

    RetryClickListener(EmailNotifications activity) {
        this.activity = activity;
        this.photosActivity = null;
    }

    RetryClickListener(ShowPhotos activity) {
        this.activity = null;
        this.photosActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (photosActivity != null) {
            // The empty state is swapped for a progress bar before the fetch restarts.
            photosActivity.findViewById(R.id.no_photos_container).setVisibility(View.GONE);
            photosActivity.findViewById(R.id.list_progress_bar_photos).setVisibility(View.VISIBLE);
            new UserDetailsLoadTask(photosActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            return;
        }
        new LoadPreferencesTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
