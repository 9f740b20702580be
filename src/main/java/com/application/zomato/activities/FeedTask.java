/*
 * Loads a newsfeed page off the main thread and then shows it on the recommendations screen.
 * doInBackground builds the request URL from the screen's preferences and fetches it through
 * CacheManager, keeping the entries in feedItems. onPostExecute receives whether any entries
 * arrived and swaps the progress view for either the list or the empty view. The entries are read
 * back on the main thread from the same fields the background step filled.
 */
package com.application.zomato.activities;

import java.util.Arrays;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.ActivityObject;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.NewsfeedPage;

import java.util.ArrayList;

class FeedTask extends AsyncTask
{

    ArrayList feedItems;
    NewsfeedPage page1;
    final RecommendationsPage page;

    FeedTask(RecommendationsPage page)
    {
        super();
        page1 = new NewsfeedPage();
        feedItems = new ArrayList();
        this.page = page;
    }

    protected Object doInBackground(Object params[])
    {
        // AsyncTask is used raw here, so execute passes an Object array; copying it into a String
        // array lets loadFeed take String varargs where a direct cast could fail.
        return loadFeed(Arrays.copyOf(params, params.length, String[].class));
    }

    protected void onPostExecute(Object result)
    {
        showFeed((Boolean)result);
    }

    protected Boolean loadFeed(String... params)
    {
        String extraParams = params[0];
        // params[0] is appended as-is after the shared URL params, and the uid preference falls
        // back to 0 when unset.
        page1 = (NewsfeedPage)CacheManager.get((new StringBuilder()).append(AppUtils.BASE_URL).append("newsfeed.json?user_id=").append(page.prefs.getInt("uid", 0)).append(AppUtils.getUrlParams(page.getApplicationContext())).append(extraParams).toString(), "feed", 86400);
        if(page1 != null)
            feedItems = page1.getNewsfeedEntries();
        // A null page keeps the empty list from the constructor, so missing data and an empty feed
        // both report false.
        if(feedItems == null || feedItems.isEmpty() == true)
            return Boolean.valueOf(false);
        else
            return Boolean.valueOf(true);
    }

    protected void showFeed(Boolean success)
    {
        try
        {
            if(success.booleanValue())
            {
                page.findViewById(R.id.progress_container).setVisibility(View.GONE);
                ListView listview = (ListView)page.findViewById(R.id.list);
                listview.setVisibility(View.VISIBLE);
                if(page.newsfeedSourceType.equals(RecommendationsPage.newsfeedUsersType))
                {
                    ArrayList users = new ArrayList();
                    // Only the first feed entry is read; each of its subjects becomes one
                    // followable user row.
                    for(int i = 0; i < ((NewsfeedEntry)feedItems.get(0)).getSubjects().size(); i++)
                    {
                        ActivityObject subject = ((NewsfeedEntry)feedItems.get(0)).getSubjects().get(i);
                        users.add(subject.getUser().toFollow());
                    }

                    page.followAdapter = new UserSnippetAdapter(page, page, R.layout.user_snippet_new, users);
                    listview.setAdapter(page.followAdapter);
                }
            } else
            {
                page.findViewById(R.id.progress_container).setVisibility(View.GONE);
                ((ListView)page.findViewById(R.id.list)).setVisibility(View.GONE);
                page.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                page.findViewById(R.id.recommendations_feed_summary_container).setVisibility(View.GONE);
            }
        }
        catch(Exception exception) { }
    }
}
