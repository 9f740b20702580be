/*
 * Starts loading the next batch of followers when the followers list is scrolled to its end. It
 * reads the page's user, loading flag and followers footer. It sets loading to true before it
 * starts a UserFollowListLoader, so later scroll events start no second load until the flag is
 * cleared.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

class FollowersScrollListener implements AbsListView.OnScrollListener {
    final UserListsPage page;
    final ListView listView;


    FollowersScrollListener(UserListsPage page,ListView listView) {
        this.page = page;
        this.listView = listView;
    }
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int followerCount = page.user.getFollowersCount();
        // The last row is visible, and fewer rows than followers are loaded. The minus one drops
        // the single footer row, so with 31 items (30 rows plus the footer) and 40 followers, 30 <
        // 40 is true.
        boolean reachedBottomReviews = firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount - 1 < followerCount;
        if (reachedBottomReviews && !page.loading && page.followersFooter != null &&
                page.followersFooter.findViewWithTag("retry_text").getVisibility() == View.GONE
                && listView.getFooterViewsCount() == 1) {
            page.loading = true;
            // The first argument is 1 on the followers paths and 0 on the following paths. The
            // second is the count of loaded rows without the footer.
            new UserFollowListLoader(page).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    1, totalItemCount-1);
        }
    }
}
