/*
 * Handles a tap on the retry control of the top reviews page. It hides the no-reviews container
 * next to that list and shows the activity's progress view. It then points sortTab at the top tab
 * and starts a FilteredReviewsLoadTask with four zero parameters on the thread-pool executor.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.application.zomato.R;

class NoReviewsRetryListener implements View.OnClickListener {

    /**
     * The adapter is kept only to reach its activity, whose views and fields this listener
     * changes. activity.topReviewsList must already be set, as page 0 does in instantiateItem, or
     * the parent lookup fails.
     */
    final RestaurantReviewsPagerAdapter pagerAdapter;

    NoReviewsRetryListener(RestaurantReviewsPagerAdapter adapter) {
        pagerAdapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ((ViewGroup) pagerAdapter.activity.topReviewsList.getParent()).findViewById(R.id.restaurant_no_reviews_container)
                .setVisibility(View.GONE);
        pagerAdapter.activity.findViewById(R.id.progress_contaner)
                .setVisibility(View.VISIBLE);
        pagerAdapter.activity.sortTab = pagerAdapter.activity.tabTop;
        Integer[] loadParams = new Integer[4];
        loadParams[0] = 0;
        loadParams[1] = 0;
        loadParams[2] = 0;
        loadParams[3] = 0;
        FilteredReviewsLoadTask fetchData = new FilteredReviewsLoadTask(pagerAdapter.activity);

        fetchData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loadParams);
    }

}
