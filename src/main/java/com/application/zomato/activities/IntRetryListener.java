/*
 * On tap, swaps the empty view for the progress spinner and reloads the subzone's experts through
 * a SubzoneExpertsLoadTask on the thread pool, passing the subzone id.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

class IntRetryListener
	implements View.OnClickListener
{

	final RecommendationsPage page;

	IntRetryListener(RecommendationsPage page)
	{
		super();
		this.page = page;
	}

	@Override
	public void onClick(View view)
	{
		page.findViewById(R.id.empty_view).setVisibility(View.GONE);
		page.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
		(new SubzoneExpertsLoadTask(page)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] {
			Integer.valueOf(page.subzoneId)
		});
	}
}
