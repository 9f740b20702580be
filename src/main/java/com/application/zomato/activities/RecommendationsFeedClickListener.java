/*
 * On tap, swaps the empty view for the progress spinner and restarts a LikesTask for the page's
 * comment, choosing the likes type from the page type.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

class RecommendationsFeedClickListener
	implements View.OnClickListener
{

	final RecommendationsPage page;

	RecommendationsFeedClickListener(RecommendationsPage page)
	{
		super();
		this.page = page;
	}

	@Override
	public void onClick(View view)
	{
		page.findViewById(R.id.empty_view).setVisibility(View.GONE);
		page.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
		// Review comment likes use LIKES_TYPE_REVIEW and check-in comment likes use
		// LIKES_TYPE_PHOTO; any other page type falls back to LIKES_TYPE_DEFAULT. The comment id
		// and 1402 are passed unchanged in every case.
		if (page.type.equals(RecommendationsPage.reviewCommentLikesType))
		{
			(new LikesTask(page)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, page.commentId, 1402, AppUtils.LIKES_TYPE_REVIEW);
			return;
		}
		if (page.type.equals(RecommendationsPage.checkinCommentLikesType))
		{
			(new LikesTask(page)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, page.commentId, 1402, AppUtils.LIKES_TYPE_PHOTO);
			return;
		} else
		{
			(new LikesTask(page)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, page.commentId, 1402, AppUtils.LIKES_TYPE_DEFAULT);
			return;
		}
	}
}
