/*
 * Loads the next page of likes when the list is scrolled to its end. It does so only when users
 * are shown, no load is in flight, the retry text is hidden and the list size is below likeCount
 * minus pageIndex.
 */
package com.application.zomato.activities;

import android.view.View;
import android.widget.AbsListView;

import com.application.zomato.R;

class ScrollLoadListener
    implements android.widget.AbsListView.OnScrollListener
{
    final LikesLoadTask task;
    
    ScrollLoadListener(LikesLoadTask loadTask)
    {
        task = loadTask;
        
    }
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if(!task.page.toFollowList.isEmpty() && task.page.loadedCount == 0 && firstVisibleItem == totalItemCount - visibleItemCount && task.page.footerView.findViewById(R.id.footer_retry_text).getVisibility() == View.GONE && task.page.toFollowList.size() < task.page.likeCount - task.page.pageIndex)
        {
            // Set before fetching so that the repeated onScroll calls do not start a second
            // request; LikesLoadTask.showLikes sets it back to 0.
            task.page.loadedCount = 1;
            task.page.fetchRecommendations(task.entityId);
        }
    }

    public void onScrollStateChanged(AbsListView listView, int scrollState)
    {
    }
}
