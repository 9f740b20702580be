/*
 * On tap, swaps the empty view for the progress spinner and reloads the tagged users through a
 * TaggedUsersTask on the thread pool, passing the page's tagged user id.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

class StringRetryListener
	implements View.OnClickListener
{

	final RecommendationsPage page;

	StringRetryListener(RecommendationsPage page)
	{
		super();
		this.page = page;
	}

	@Override
	public void onClick(View view)
	{
		page.findViewById(R.id.empty_view).setVisibility(View.GONE);
		page.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
		(new TaggedUsersTask(page)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {
			page.taggedUserId
		});
	}
}
