/*
 * Click handler that reloads reviews for the everyone tab: it hides that tab's no-reviews view,
 * shows the shared progress view, sets the activity's sort tab to tabEveryone and starts a
 * FilteredReviewsLoadTask.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.application.zomato.R;

class ReviewFilterClickListener2 implements android.view.View.OnClickListener {
    final RestaurantReviewsPagerAdapter adapter;

    ReviewFilterClickListener2(RestaurantReviewsPagerAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public void onClick(View view) {
        ((ViewGroup) adapter.activity.everyoneReviewsList.getParent()).findViewById(R.id.restaurant_no_reviews_container).setVisibility(View.GONE);
        adapter.activity.findViewById(R.id.progress_contaner).setVisibility(View.VISIBLE);
        // The tab must be set before the task starts, since the task reads sortTab in its
        // background step.
        adapter.activity.sortTab = adapter.activity.tabEveryone;
        Integer params[] = new Integer[4];
        params[0] = Integer.valueOf(0);
        params[1] = Integer.valueOf(0);
        params[2] = Integer.valueOf(0);
        params[3] = Integer.valueOf(0);
        (new FilteredReviewsLoadTask(adapter.activity)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
