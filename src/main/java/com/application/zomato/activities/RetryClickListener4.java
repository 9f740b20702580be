/*
 * Retry button handler that shows the progress view and starts a fresh RestaurantLoadTask for the
 * same id, because an AsyncTask instance can run only once; ids of 0 or less are ignored.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

class RetryClickListener4 implements android.view.View.OnClickListener {
    final RestaurantLoadTask task;

    RetryClickListener4(RestaurantLoadTask task) {
        super();
        this.task = task;
    }

    public void onClick(View view) {
        if (task.restaurantId > 0) {
            task.reviews.findViewById(R.id.progress_contaner).setVisibility(View.VISIBLE);
            (new RestaurantLoadTask(task.reviews, task.restaurantId)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

}
