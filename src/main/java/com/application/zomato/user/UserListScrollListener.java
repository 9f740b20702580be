/*
 * Drives loading of the fragment's activity list from scroll events. Scrolling near the bottom
 * starts a JourneyLoader for more items and moves a placeholder row to the end. Being at the very
 * top, or having no items, refreshes the list with the placeholder at the start. The dataLoaded
 * and contentReady flags are flipped as each path starts, so repeated scroll events skip it until
 * the flag is reset, and every scroll event ends by refreshing the current tab.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.widget.AbsListView;
import android.widget.ListView;

import com.application.zomato.app.AppUtils;

class UserListScrollListener implements AbsListView.OnScrollListener {

    final UserPageFragment fragment;
    final ListView listView;

    UserListScrollListener(UserPageFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Scroll state is passed on only once the adapter exists.
        if(fragment.activityAdapter != null)
            fragment.activityAdapter.onScrollStateChanged(scrollState);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with 30 items and 8 visible from index 17, 25 >= 25 triggers; totalItemCount
        // must also exceed 5, and getMore() must be 1.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - 5 // Condition for loading activity
                && (totalItemCount - 5 > 0)
                && (fragment.user.getActivities().getMore() == 1)
                && !fragment.dataLoaded
                && fragment.activityAdapter != null
                && fragment.isAdded()
                && AppUtils.isNetworkAvailable(fragment.activity.getApplicationContext())
                ) {
            // Show and Execute Loader for activity
            fragment.dataLoaded = true;
            // dataLoaded is set before the loader starts, so the next scroll callback does not
            // start a second one; the loader gets the current getMinScore() value.
            new JourneyLoader(fragment, listView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fragment.user.getActivities().getMinScore());
            // Removing and then adding moves the placeholder to the end, and does not add a second
            // copy when it was already present once.
            fragment.activityAdapter.feedItems.remove(fragment.placeholderActivity);
            fragment.activityAdapter.feedItems.add(fragment.placeholderActivity);
            fragment.activityAdapter.notifyDataSetChanged();
        }


        // "At the top" means the first visible item is 0 and its top edge sits at 0 pixels; a null
        // or empty adapter also qualifies, and contentReady must be true.
        if ((fragment.activityAdapter == null || fragment.activityAdapter.isEmpty()
                || (firstVisibleItem == 0 && listView != null && listView.getChildAt(0) != null && listView.getChildAt(0).getTop() == 0))
                && fragment.contentReady) {
            // Load new activities
            AppUtils.log("loadnewactivities", " " + fragment.contentReady);


            if (fragment.isAdded() && AppUtils.isNetworkAvailable(fragment.activity.getApplicationContext())) {

                // Prepends the placeholder only if an adapter exists and the placeholder is not
                // already in it.
                if (fragment.activityAdapter == null || fragment.activityAdapter.feedItems.indexOf(fragment.placeholderActivity) == -1) {
                    if (fragment.activityAdapter != null) {
                        fragment.activityAdapter.feedItems.add(0, fragment.placeholderActivity);
                        fragment.activityAdapter.notifyDataSetChanged();
                    }
                }

                fragment.refreshDinelineList(listView);
                // Cleared after the refresh is requested, so further scrolls at the top do nothing
                // until contentReady is set again.
                fragment.contentReady = false;
            }


        }

        // Runs on every scroll callback, whether or not a load started.
        fragment.refreshCurrentTab();
    }
}
