/*
 * On tap, swaps the empty view for the progress spinner and restarts a LikesLoadTask on the thread
 * pool, with the check-in post id as its string argument.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

class GroupRetryListener
	implements View.OnClickListener
{

	final RecommendationsPage page;

	GroupRetryListener(RecommendationsPage page)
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
			Integer.toString(page.checkinData.getPostId())
		});
	}
}
