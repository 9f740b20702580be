/*
 * On tap, swaps the empty view for the progress spinner and restarts a LikesLoadTask on the thread
 * pool, passing the review-thanks id as a decimal string.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

class ExpertsRetryListener
	implements View.OnClickListener
{

	final RecommendationsPage page;

	ExpertsRetryListener(RecommendationsPage page)
	{
		super();
		this.page = page;
	}

	@Override
	public void onClick(View view)
	{
		page.findViewById(R.id.empty_view).setVisibility(View.GONE);
		page.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
		(new LikesLoadTask(page)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {
			Integer.valueOf(page.reviewThanksData.getIdValue()).toString()
		});
	}
}
