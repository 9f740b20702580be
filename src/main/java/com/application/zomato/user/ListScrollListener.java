package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final UserListsPage page;
    final ListView listView;


    ListScrollListener(UserListsPage page,ListView listView) {
        this.page = page;
        this.listView = listView;
    }
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        int friendCount = page.user.getFollowsCount();

        // This fires when the last item is visible and fewer rows are loaded than the following
        // count. For example, with 20 rows (totalItemCount = 21 with the footer) and 50 followings, 20 < 50 so
        // a load starts.
        boolean reachedBottomReviews = firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount - 1 < friendCount;
        if (reachedBottomReviews && !page.loading && page.followingFooter != null &&
                page.followingFooter.findViewWithTag("retry_text").getVisibility() == View.GONE
                && listView.getFooterViewsCount() == 1) {
            // This flag is set before the task starts, so further scroll callbacks do not start
            // duplicate loads.
            page.loading = true;
            new UserFollowListLoader(page).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    0, totalItemCount-1);
        }
    }
}
