package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

/**
 * Retry button on the empty photos screen.
 */
class RetryClickListener implements View.OnClickListener {
    final ShowPhotos activity;

    RetryClickListener(ShowPhotos activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The empty state is swapped for a progress bar before the fetch restarts.
        activity.findViewById(R.id.no_photos_container).setVisibility(View.GONE);
        activity.findViewById(R.id.list_progress_bar_photos).setVisibility(View.VISIBLE);
        new UserPhotosFetchTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
