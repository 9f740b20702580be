package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

/**
 * Shows the progress container and loads reviews from the current review count, or from 0 when
 * none are loaded yet.
 */
class LoadMoreClickListener implements View.OnClickListener {
	final ExpertStoryDetails details;

	/**
	 * Constructor to make a strong reference to
	 * {@link ExpertStoryDetails}.
	 * 
	 * @param details {@link ExpertStoryDetails}
	 */
	
	LoadMoreClickListener(ExpertStoryDetails details) {
		this.details = details;
	}
	@Override
	public void onClick(View v) {
		// On click of the load more option, start
		// a new task to load more reviews
		if(!(details.reviews.isEmpty())){
			details.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
			// The offset is the number of reviews already held, so the next page follows on from
			// them.
			Integer[] args = { details.reviews.size() };		
			new ExpertStoryLoadTask(details).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
		}
		else
		{
			details.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
			Integer[] args = { 0 };		
			new ExpertStoryLoadTask(details).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
		}
		
}
}
