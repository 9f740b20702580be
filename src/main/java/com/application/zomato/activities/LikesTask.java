/*
 * Requests the users who liked the entity given by an id and a type, and fills the recommendations
 * list with them. loadLikes posts the entity id and type with the stored access token and client
 * id to the commentlikes endpoint through ApiHelper.performActionRequest, returning its result
 * array. showLikes reads that array on the main thread. A first element of "failed", a zero max
 * count or an empty user list leads to the empty view. A ReactionSummary with users becomes a
 * UserSnippetAdapter backed by page.toFollowList, with a loading footer when more likes exist than
 * arrived.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import okhttp3.FormBody;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.ReactionSummary;

import java.util.ArrayList;

class LikesTask extends AsyncTask
{

    private int entityId;
    private String entityType;
    private int pageOffset;
    final RecommendationsPage page;

    LikesTask(RecommendationsPage page)
    {
        super();
        this.page = page;
    }

    protected Object doInBackground(Object params[])
    {
        return loadLikes(params);
    }

    protected void onPostExecute(Object result)
    {
        showLikes((Object[])result);
    }

    protected Object[] loadLikes(Object... params)
    {
        // This default is returned if the request throws; it has two elements, so neither check in
        // showLikes matches and the screen is left as it was.
        Object response[] = {
            Integer.valueOf(0), new ArrayList()
        };
        // params must be an Integer id, an Integer offset and a String type, in that order; other
        // types throw ClassCastException here, outside the try.
        entityId = ((Integer)params[0]).intValue();
        pageOffset = ((Integer)params[1]).intValue();
        entityType = (String)params[2];
        FormBody.Builder requestparams = new FormBody.Builder();
        // A missing token is sent as an empty string.
        requestparams.add("access_token", page.prefs.getString("access_token", ""));
        requestparams.add("client_id", AppUtils.clientId);
        requestparams.add("entity_id", Integer.toString(entityId));
        requestparams.add("entity_type", entityType);
        try
        {
            response = ApiHelper.performActionRequest((new StringBuilder()).append(AppUtils.BASE_URL).append("commentlikes.json?").toString(), requestparams.build(), "get likes on a comment", page.getApplicationContext());
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return response;
    }

    protected void showLikes(Object response[])
    {
        if(response.length > 0 && (response[0] instanceof String) && ((String)response[0]).equals("failed"))
        {
            page.findViewById(R.id.progress_container).setVisibility(View.GONE);
            ((ListView)page.findViewById(R.id.list)).setVisibility(View.GONE);
            page.findViewById(R.id.recommendations_feed_summary_container).setVisibility(View.GONE);
            page.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        } else
        if(response.length > 2 && (response[2] instanceof ReactionSummary))
        {
            // The summary is expected as the third element of the response array.
            ReactionSummary summary = (ReactionSummary)response[2];
            if(summary.getMaxCount() == 0)
            {
                page.findViewById(R.id.progress_container).setVisibility(View.GONE);
                ((ListView)page.findViewById(R.id.list)).setVisibility(View.GONE);
                page.findViewById(R.id.recommendations_feed_summary_container).setVisibility(View.GONE);
                page.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            } else
            {
                // toFollowList is replaced by this response, so later paging appends to these
                // users.
                page.toFollowList = summary.getUsers();
                page.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
                if(page.toFollowList != null && page.toFollowList.isEmpty() != true)
                {
                    ListView listview = (ListView)page.findViewById(R.id.list);
                    page.followAdapter = new UserSnippetAdapter(page, page, R.layout.user_snippet_new, page.toFollowList);
                    listview.setVisibility(View.VISIBLE);
                    listview.setAdapter(page.followAdapter);
                    // The footer is added only when more likes exist than were returned and none
                    // is attached yet, which keeps repeated loads from stacking footers; for
                    // example, likeCount 30 with 20 users adds the spinner footer.
                    if(page.toFollowList.size() < page.likeCount && listview.getFooterViewsCount() == 0)
                    {
                        page.footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.VISIBLE);
                        listview.addFooterView(page.footerView);
                    }
                    page.findViewById(R.id.progress_container).setVisibility(View.GONE);
                } else
                {
                    page.findViewById(R.id.progress_container).setVisibility(View.GONE);
                    ((ListView)page.findViewById(R.id.list)).setVisibility(View.GONE);
                    page.findViewById(R.id.recommendations_feed_summary_container).setVisibility(View.GONE);
                    page.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    }
}
