package com.application.zomato.activities;

import com.zomato.listeners.SimpleCallback;

/**
 * Callback that closes the recommendations page.
 */
class FinishListener
	implements SimpleCallback
{

	final RecommendationsPage page;

	FinishListener(RecommendationsPage recommendationspage)
	{
		super();
		page = recommendationspage;
	}

	@Override
	public void onAction()
	{
		page.finish();
	}
}
