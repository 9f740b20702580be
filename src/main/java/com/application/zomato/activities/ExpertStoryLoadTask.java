/*
 * Fetches one page of a subzone's reviews for one user on a background thread, then applies it to
 * the ExpertStoryDetails screen on the UI thread. The page start comes from the first execute
 * argument, and the page size is fixed at PAGE_SIZE. The result changes state held on details:
 * hasData, the spinner, the adapter's rows, the no-data views and subzoneReviews. A destroyed
 * screen is left untouched.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.zomato.model.Review;

import java.util.ArrayList;

/**
 * Loads the next page of the expert's reviews in the subzone, starting at the offset given
 * (params[0]), and adds them to the list; a first page that fails shows the retry state.
 */
class ExpertStoryLoadTask extends AsyncTask<Integer, Void, ArrayList<Review>> {

    /** The cache tag the reply is read under: a list of reviews. */
    static final String TAG = "subzone_reviews";
    /**
     * Sent as the count parameter, so start=20 with this value asks for the ten reviews that
     * follow offset 20.
     */
    static final int PAGE_SIZE = 10;

    final ExpertStoryDetails details;
    int start;

    ExpertStoryLoadTask(ExpertStoryDetails details) {
        this.details = details;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected ArrayList<Review> doInBackground(Integer... params) {
        // A missing or null argument means start 0, the first page.
        start = params.length > 0 && params[0] != null ? params[0] : 0;
        String url = AppUtils.BASE_URL + "subzone_reviews.json?subzone_id=" + details.subzoneId + "&user_id=" + details.userId
                + "&start=" + start + "&count=" + PAGE_SIZE + AppUtils.getUrlParams(details.getApplicationContext());
        try {
            return (ArrayList<Review>) CacheManager.getFresh(url, TAG, -1);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception ends in null, which onPostExecute treats as a failed load rather than
            // an empty page.
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Review> page) {
        // The request may finish after the screen is gone, so nothing is touched then.
        if (details.destroyed)
            return;
        // The loading state ends on every outcome, and before the adapter check, so a missing
        // adapter still leaves no spinner behind.
        details.hasData = false;
        details.findViewById(R.id.progress_container).setVisibility(View.GONE);
        if (details.adapter == null)
            return;
        // The placeholder row added while loading goes first.
        details.adapter.remove(details.reviewFeed);
        if (page != null && !page.isEmpty()) {
            details.findViewById(R.id.no_data_container).setVisibility(View.GONE);
            details.adapter.addAll(page);
        } else if (details.reviews.isEmpty()) {
            details.findViewById(R.id.no_data_container).setVisibility(View.VISIBLE);
            // Retry is offered only when the request failed (null), not when the server returned
            // an empty first page.
            details.findViewById(R.id.no_data_retry).setVisibility(page == null ? View.VISIBLE : View.GONE);
        } else {
            // Nothing more came back: stop paging at what is shown.
            details.subzoneReviews = details.reviews.size();
        }
        // Runs on all three paths, because the placeholder row was removed on each of them.
        details.adapter.notifyDataSetChanged();
    }
}
