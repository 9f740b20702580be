/*
 * Loads the users tagged in a review, photo or check-in and lists them on the recommendations
 * screen. The static RecommendationsPage.sourceType picks the endpoint, params[0] supplies the
 * entity id, and the fetch goes through CacheManager under the "taggedUsers" key. On the main
 * thread, showTaggedUsers hides the progress view and shows either a UserSnippetAdapter over the
 * users or the empty view.
 */
package com.application.zomato.activities;

import java.util.Arrays;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;

import java.util.ArrayList;

class TaggedUsersTask extends AsyncTask
{

    final RecommendationsPage page;

    TaggedUsersTask(RecommendationsPage page)
    {
        super();
        this.page = page;
    }

    protected Object doInBackground(Object params[])
    {
        // The Object array that the raw AsyncTask passes is copied into a String array before the
        // typed call.
        return loadTaggedUsers(Arrays.copyOf(params, params.length, String[].class));
    }

    protected void onPostExecute(Object result)
    {
        showTaggedUsers((ArrayList)result);
    }

    protected ArrayList loadTaggedUsers(String params[])
    {
        ArrayList users = new ArrayList();
        String url = "";
        // A blank or unrecognised sourceType leaves url empty, so no request is made and
        // showTaggedUsers ends in the empty view.
        if(RecommendationsPage.sourceType != null && RecommendationsPage.sourceType.trim().length() > 0)
            if(RecommendationsPage.sourceType.equals("review"))
                url = (new StringBuilder()).append(AppUtils.BASE_URL).append("reviewtagged.json?review_id=").append(params[0]).append(AppUtils.getUrlParams(page.getApplicationContext())).toString();
            else
            if(RecommendationsPage.sourceType.equals("photo"))
                url = (new StringBuilder()).append(AppUtils.BASE_URL).append("phototagged.json?photo_id=").append(params[0]).append(AppUtils.getUrlParams(page.getApplicationContext())).toString();
            else
            if(RecommendationsPage.sourceType.equals("checkin"))
                url = (new StringBuilder()).append(AppUtils.BASE_URL).append("checkintaggedusers.json?checkin_id=").append(params[0]).append(AppUtils.getUrlParams(page.getApplicationContext())).toString();
        // An empty url returns the empty list. Otherwise the cached value is cast straight to
        // ArrayList, and a null result is caught by the empty-list check in showTaggedUsers.
        if(url != null && url.trim().length() > 0)
            return (ArrayList)CacheManager.get(url, "taggedUsers", 86400);
        else
            return users;
    }

    protected void showTaggedUsers(ArrayList users)
    {
        page.findViewById(R.id.progress_container).setVisibility(View.GONE);
        if(users == null || users.isEmpty() == true)
        {
            ((ListView)page.findViewById(R.id.list)).setVisibility(View.GONE);
            page.findViewById(R.id.recommendations_feed_summary_container).setVisibility(View.GONE);
            page.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        } else
        {
            ListView listview = (ListView)page.findViewById(R.id.list);
            page.followAdapter = new UserSnippetAdapter(page, page, R.layout.user_snippet_new, users);
            listview.setVisibility(View.VISIBLE);
            listview.setAdapter(page.followAdapter);
        }
    }
}
