/*
 * Fetches the next page of users who reacted to a review, photo, check-in or expert entity and
 * appends them to the shared toFollowList of the recommendations screen. loadLikesPage picks the
 * endpoint from page.type, pages by the current list size and stores any returned users in likes.
 * appendLikes then runs on the main thread, adds those users, updates the list footer and
 * refreshes followAdapter. page.loadedCount is set to 1 while a load runs and back to 0 once the
 * results are applied.
 */
package com.application.zomato.activities;

import java.util.Arrays;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.ReactionSummary;
import com.zomato.model2.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;

class LikesPageTask extends AsyncTask
{

    ArrayList likes;
    ReactionSummary likesResponse;
    final RecommendationsPage page;

    LikesPageTask(RecommendationsPage page)
    {
        super();
        this.page = page;
    }

    protected Object doInBackground(Object params[])
    {
        return loadLikesPage(Arrays.copyOf(params, params.length, String[].class));
    }

    protected void onPostExecute(Object result)
    {
        appendLikes((Void)result);
    }

    protected Void loadLikesPage(String... params)
    {
        page.loadedCount = 1;
        String url = "";
        // The start offset is the number of users already shown, so with 20 loaded and pageSize 20
        // the next request asks for start=20&count=20; params[0] is the id of the reacted-to
        // entity.
        if(page.type.equals("review_thanks"))
            url = (new StringBuilder()).append(AppUtils.BASE_URL).append("get_review_thanks.json?review_id=").append(params[0]).append("&browser_id=").append(page.prefs.getInt("uid", 0)).append("&start=").append(page.toFollowList.size()).append("&count=").append(page.pageSize).append(AppUtils.getUrlParams(page.getApplicationContext())).toString();
        else
        if(page.type.equals("photo_likes"))
            url = (new StringBuilder()).append(AppUtils.BASE_URL).append("get_photo_likes.json?photo_id=").append(params[0]).append("&browser_id=").append(page.prefs.getInt("uid", 0)).append("&start=").append(page.toFollowList.size()).append("&count=").append(page.pageSize).append(AppUtils.getUrlParams(page.getApplicationContext())).toString();
        else
        if(page.type.equals("checkin_likes"))
            url = (new StringBuilder()).append(AppUtils.BASE_URL).append("get_checkin_likes.json?checkin_id=").append(params[0]).append("&browser_id=").append(page.prefs.getInt("uid", 0)).append("&start=").append(page.toFollowList.size()).append("&count=").append(page.pageSize).append(AppUtils.getUrlParams(page.getApplicationContext())).toString();
        else
        if(page.type.equals("expert_likes"))
            url = (new StringBuilder()).append(AppUtils.BASE_URL).append("likes.json?&browser_id=").append(page.prefs.getInt("uid", 0)).append("&start=").append(page.toFollowList.size()).append("&count=").append(page.pageSize).append("&entity_id=").append(params[0]).append("&entity_type=SUBZONEEXPERT").append(AppUtils.getUrlParams(page.getApplicationContext())).toString();
        likesResponse = (ReactionSummary)CacheManager.get(url, "THANKS_LIKES", 86400);
        // likes stays null unless the response carries a user list, and appendLikes treats that
        // like an empty page.
        if(likesResponse != null && likesResponse.getUsers() != null)
            likes = likesResponse.getUsers();
        return null;
    }

    protected void appendLikes(Void result)
    {
        page.loadedCount = 0;
        ListView listview = (ListView)page.findViewById(R.id.list);
        // An empty page swaps the footer spinner for the retry text and adds nothing.
        if(likes == null || likes.isEmpty() == true)
        {
            page.footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.GONE);
            page.footerView.findViewById(R.id.footer_retry_text).setVisibility(View.VISIBLE);
        } else
        {
            Iterator iterator = likes.iterator();
            while(iterator.hasNext()) 
            {
                UserInfo userinfo = (UserInfo)iterator.next();
                page.toFollowList.add(userinfo);
            }
        }
        page.loadedCount = 0;
        // The footer is settled only when the list holds exactly likeCount minus pageIndex users:
        // with likeCount 25 and pageIndex 5, reaching 20 users shows " + 5" in place of the
        // spinner and retry text; with pageIndex 0 the footer is removed once all likes are
        // loaded.
        if(page.toFollowList.size() == page.likeCount - page.pageIndex)
            if(page.pageIndex > 0)
            {
                ((TextView)page.footerView.findViewById(R.id.footer_text)).setText((new StringBuilder(" + ")).append(page.pageIndex).toString());
                page.footerView.findViewById(R.id.footer_text).setVisibility(View.VISIBLE);
                page.footerView.findViewById(R.id.footer_retry_text).setVisibility(View.GONE);
                page.footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.GONE);
            } else
            if(page.pageIndex == 0 && listview.getFooterViewsCount() > 0)
                try
                {
                    // Removal errors are swallowed so the adapter is still refreshed below.
                    listview.removeFooterView(page.footerView);
                }
                catch(Exception exception) { }
        page.followAdapter.notifyDataSetChanged();
    }
}
