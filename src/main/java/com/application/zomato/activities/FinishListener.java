/*
 * Callback whose only action is to close the recommendations page.
 */
package com.application.zomato.activities;

import com.zomato.listeners.SimpleCallback;

class FinishListener
	implements SimpleCallback
{

	final RecommendationsPage page;

	FinishListener(RecommendationsPage page)
	{
		super();
		this.page = page;
	}

	@Override
	public void onAction()
	{
		page.finish();
	}
}
