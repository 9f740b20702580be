/*
 * Loads a subzone's expert users in the background through the cache manager and shows them in the
 * page's list with a UserSnippetAdapter. When none come back, it shows the empty view instead.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.zomato.model2.UserInfo;

import java.util.ArrayList;

class SubzoneExpertsLoadTask extends AsyncTask<Integer, Void, ArrayList<UserInfo>>
{

	final RecommendationsPage page;

	SubzoneExpertsLoadTask(RecommendationsPage page)
	{
		super();
		this.page = page;
	}

	protected ArrayList<UserInfo> loadExperts(Integer params[])
	{
		ArrayList experts = new ArrayList();
		String url = "";
		// The URL uses params[0] as the id, but it is built only when the page's subzone id is
		// positive; otherwise the empty list made above is returned without a lookup.
		if (page.subzoneId > 0)
			url = (new StringBuilder()).append(AppUtils.BASE_URL).append("subzoneexperts.json?subzone_id=").append(params[0]).append(AppUtils.getUrlParams(page.getApplicationContext())).toString();
		if (url != null && url.trim().length() > 0)
			experts = (ArrayList)CacheManager.get(url, "subzone_expert_list", 86400);
		return experts;
	}

	protected void showExperts(ArrayList<UserInfo> experts)
	{
		page.findViewById(R.id.progress_container).setVisibility(View.GONE);
		// A null or empty result hides both the list and the summary header and shows the empty
		// view.
		if (experts == null || experts.isEmpty())
		{
			((ListView)page.findViewById(R.id.list)).setVisibility(View.GONE);
			page.findViewById(R.id.recommendations_feed_summary_container).setVisibility(View.GONE);
			page.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
		} else
		{
			ListView listview = (ListView)page.findViewById(R.id.list);
			// A new adapter is made on each load and kept on the page as followAdapter.
			page.followAdapter = new UserSnippetAdapter(page, page, R.layout.user_snippet_new, experts);
			listview.setVisibility(View.VISIBLE);
			listview.setAdapter(page.followAdapter);
		}
	}

	@Override
	protected ArrayList<UserInfo> doInBackground(Integer... params)
	{
		return loadExperts(params);
	}

	@Override
	protected void onPostExecute(ArrayList<UserInfo> result)
	{
		showExperts(result);
	}
}
