/*
 * Retries a review page that started offline: it shows the page's progress spinner, hides the
 * no-data message and starts a new ReviewDetailTask on the thread pool with the position, review
 * id and layout that the pager prepared.
 */
package com.application.zomato.review.individual;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

class RetryClickListener implements View.OnClickListener {
	final ReviewPagerAdapter adapter;
	final View layout;
	final Object[] retryParams;

	RetryClickListener(ReviewPagerAdapter pagerAdapter, View view, Object[] params) {
		adapter = pagerAdapter;
		layout = view;
		retryParams = params;
	}

	@Override
	public void onClick(View view) {
		layout.findViewById(R.id.zreview_progress_container).setVisibility(View.VISIBLE);
		layout.findViewById(R.id.zreview_no_data_container).setVisibility(View.GONE);
		(new ReviewDetailTask(adapter.individualReview)).executeOnExecutor(
			AsyncTask.THREAD_POOL_EXECUTOR, retryParams);
	}
}
