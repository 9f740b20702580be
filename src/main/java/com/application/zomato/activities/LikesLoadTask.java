/*
 * Loads one page of users who reacted to an entity for RecommendationsPage and fills its list. The
 * first execute argument is the entity id, and page.type chooses between three cached GET
 * endpoints and one POST for expert likes. The background step writes the user list and counts
 * into the page. The UI step builds the adapter, adds a loading footer when more users remain, and
 * attaches ScrollLoadListener and RetryClickListener3, which call page.fetchRecommendations with
 * the stored entityId. page.loadedCount is 1 while a load runs and 0 after it.
 */
package com.application.zomato.activities;

import java.util.Arrays;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;

import okhttp3.FormBody;

class LikesLoadTask extends AsyncTask
{
    /**
     * Kept so the scroll and retry listeners can request the next page for the same entity.
     */
    String entityId;
    /**
     * Stays null when page.type matches none of the four types or the cache returns null, and the
     * page fields are then left as they were.
     */
    com.application.zomato.data.ReactionSummary likesData;
    final RecommendationsPage page;
    
    LikesLoadTask(RecommendationsPage page)
    {
        this.page = page;
    }

	@Override
	protected Object doInBackground(Object[] params)
	{
		return loadLikes(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result)
	{
		showLikes((Void)result);
	}
	
	protected Void loadLikes(String... params) {
        // Marks a load in flight; ScrollLoadListener starts no further load until showLikes resets
        // this to 0.
        page.loadedCount = 1;
        entityId = params[0];
        // The three GET variants differ only in endpoint and id parameter name. Each reads through
        // CacheManager under "THANKS_LIKES" and pages by page.offset and page.pageSize.
        if (page.type.equals("review_thanks"))
            likesData = (com.application.zomato.data.ReactionSummary)CacheManager.get((new StringBuilder()).append(AppUtils.BASE_URL).append("get_review_thanks.json?").append("review_id=").append(params[0]).append("&browser_id=").append(page.prefs.getInt("uid", 0)).append("&start=").append(page.offset).append("&count=").append(page.pageSize).append(AppUtils.getUrlParams(page.getApplicationContext())).toString(), "THANKS_LIKES", 86400);
        else
        if (page.type.equals("photo_likes"))
            likesData = (com.application.zomato.data.ReactionSummary)CacheManager.get((new StringBuilder()).append(AppUtils.BASE_URL).append("get_photo_likes.json?").append("photo_id=").append(params[0]).append("&browser_id=").append(page.prefs.getInt("uid", 0)).append("&start=").append(page.offset).append("&count=").append(page.pageSize).append(AppUtils.getUrlParams(page.getApplicationContext())).toString(), "THANKS_LIKES", 86400);
        else
        if (page.type.equals("checkin_likes"))
            likesData = (com.application.zomato.data.ReactionSummary)CacheManager.get((new StringBuilder()).append(AppUtils.BASE_URL).append("get_checkin_likes.json?").append("checkin_id=").append(params[0]).append("&browser_id=").append(page.prefs.getInt("uid", 0)).append("&start=").append(page.offset).append("&count=").append(page.pageSize).append(AppUtils.getUrlParams(page.getApplicationContext())).toString(), "THANKS_LIKES", 86400);
        else
        if (page.type.equals("expert_likes"))
        {
            FormBody.Builder requestParams = new FormBody.Builder();
            requestParams.add("access_token", page.prefs.getString("access_token", ""));
            requestParams.add("client_id", AppUtils.CLIENT_ID);
            requestParams.add("entity_id", entityId);
            requestParams.add("entity_type", "SUBZONEEXPERT");
            requestParams.add("start", (new StringBuilder()).append(page.offset).append("").toString());
            requestParams.add("count", (new StringBuilder()).append(page.pageSize).append("").toString());
            String stringRequestURL = (new StringBuilder()).append(AppUtils.BASE_URL).append("likes.json?").append("&browser_id=").append(page.prefs.getInt("uid", 0)).append("&start=").append(page.offset).append("&count=").append(page.pageSize).append("&entity_id=").append(entityId).append("&entity_type=SUBZONEEXPERT").append(AppUtils.getUrlParams(page.getApplicationContext())).toString();
            try
            {
                Object[] results = ApiHelper.performActionRequest(stringRequestURL, requestParams.build(), "get expert likes", page.getApplicationContext());
                // Created before the result check, so a failed or malformed response leaves an
                // empty summary rather than null.
                likesData = new com.application.zomato.data.ReactionSummary();
                // A result is copied only when it has at least three elements, the first is
                // "success" and the third is a ReactionSummary; its max count becomes the thanks
                // count.
                if (results != null && results.length > 2 && results[0].equals("success") && (results[2] instanceof com.application.zomato.data.ReactionSummary))
                {
                    com.application.zomato.data.ReactionSummary result = (com.application.zomato.data.ReactionSummary)results[2];
                    likesData.setUsers(result.getUsers());
                    likesData.setThanksCount(result.getMaxCount());
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                // Returning here skips the page updates below, so the page keeps its previous list
                // and counts.
                return null;
            }
        }
        // An earlier list is kept when the response carries no users.
        if (likesData != null && likesData.getUsers() != null) {
            page.toFollowList = likesData.getUsers();
        }
        if (likesData != null) {
            // likeCount and pageIndex together decide, in showLikes and ScrollLoadListener,
            // whether more users remain: more are fetched while the list size is below likeCount
            // minus pageIndex.
            page.likeCount = likesData.getMaxCount();
            page.pageIndex = likesData.getCount();
        }
        return null;
    }

    protected void showLikes(Void result)
    {
        // Cleared first so that scrolling can trigger the next page once the list is shown.
        page.loadedCount = 0;
        if(page.toFollowList != null && !page.toFollowList.isEmpty())
        {
            ListView list = (ListView)page.findViewById(R.id.list);
            // A new adapter is built over the whole list on every load and replaces the previous
            // one.
            page.followAdapter = new UserSnippetAdapter(page, page, R.layout.user_snippet_new, page.toFollowList);
            list.setVisibility(View.VISIBLE);
            list.setAdapter(page.followAdapter);
            // Example: with 20 users shown, likeCount 50 and pageIndex 10, 20 < 40, so a progress
            // footer is added. The footer count check keeps it from being added twice.
            if(page.toFollowList.size() < page.likeCount - page.pageIndex && list.getFooterViewsCount() == 0)
            {
                page.footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.VISIBLE);
                list.addFooterView(page.footerView);
            }
            list.setOnScrollListener(new ScrollLoadListener(this));
            page.footerView.findViewById(R.id.footer_retry_text).setOnClickListener(new RetryClickListener3(this));
            page.findViewById(R.id.progress_container).setVisibility(View.GONE);
        } else
        {
            page.findViewById(R.id.progress_container).setVisibility(View.GONE);
            ((ListView)page.findViewById(R.id.list)).setVisibility(View.GONE);
            page.findViewById(R.id.recommendations_feed_summary_container).setVisibility(View.GONE);
            page.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            // The empty view distinguishes no connection from an empty result, and offers retry
            // only for no connection.
            if(!AppUtils.isNetworkAvailable(page))
            {
                ((TextView)page.findViewById(R.id.empty_text)).setText(page.getResources().getString(R.string.no_internet_message));
                ((TextView)page.findViewById(R.id.empty_icon)).setText(page.getResources().getString(R.string.iconfont_emptycases_no_internet));
                page.findViewById(R.id.recommendations_no_data_retry_container).setVisibility(View.VISIBLE);
            } else
            {
                ((TextView)page.findViewById(R.id.empty_text)).setText(page.getResources().getString(R.string.nothing_here));
                ((TextView)page.findViewById(R.id.empty_icon)).setText(page.getResources().getString(R.string.zicon_no_results));
                page.findViewById(R.id.recommendations_no_data_retry_container).setVisibility(View.GONE);
            }
        }
    }
}
