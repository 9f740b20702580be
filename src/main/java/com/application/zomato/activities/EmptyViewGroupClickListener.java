/*
 * Retries loading a group's feed: hides the empty view, shows the progress spinner, then starts a
 * FeedTask on the thread pool with the group id as a query fragment.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

class EmptyViewGroupClickListener
	implements View.OnClickListener
{

	final RecommendationsPage page;

	EmptyViewGroupClickListener(RecommendationsPage page)
	{
		super();
		this.page = page;
	}

	@Override
	public void onClick(View view)
	{
		page.findViewById(R.id.empty_view).setVisibility(View.GONE);
		page.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
		// Built as "&group_id=" plus the id, for example "&group_id=42", so it can be appended to
		// a request URL.
		String params[] = {
			(new StringBuilder()).append("&group_id=").append(page.newsfeedData.getGroupId()).toString()
		};
		(new FeedTask(page)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
