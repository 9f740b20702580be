/*
 * When tapped, opens the profile of the first actor in the page's newsfeed item; an empty actor
 * list throws.
 */
package com.application.zomato.activities;

import android.view.View;

import com.application.zomato.data.ActivityObject;

class RecommendationsUserClickListener
	implements View.OnClickListener
{

	final RecommendationsPage page;

	RecommendationsUserClickListener(RecommendationsPage page)
	{
		super();
		this.page = page;
	}

	@Override
	public void onClick(View view)
	{
		page.navigateToUser(page.newsfeedData.getActors().get(0).getUser().getId());
	}
}
