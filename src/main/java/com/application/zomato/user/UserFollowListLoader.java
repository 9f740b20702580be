/*
 * Loads one page of a user's follow list in the background and appends it to the matching tab of
 * UserListsPage. Arguments are (tab, start): tab 0 fetches "follows" into the following tab, and
 * any other value fetches "followedBy" into the followers tab, ten users per page. On success the
 * users are added to both the user model and the tab's adapter, and the tab's load-more footer is
 * removed once the adapter holds the full count. A null or empty result turns the footer into a
 * retry prompt, and page.loading is cleared in every case.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.zomato.model2.UserInfo;

import java.util.ArrayList;

class UserFollowListLoader extends AsyncTask<Integer, Void, ArrayList<UserInfo>> {

    /**
     * Set in doInBackground and read in onPostExecute, which runs after it, to pick the tab to
     * update.
     */
    int tabIndex;
    final UserListsPage page;

    UserFollowListLoader(UserListsPage page) {
        this.page = page;
    }

    @Override
    protected ArrayList<UserInfo> doInBackground(Integer... args) {

        int start, tab;
        // args[0] is the tab and args[1] the start offset, so execute must pass both; for example,
        // execute(1, 20) requests followers starting at 20.
        start = args[1];
        tab = args[0];

        tabIndex = tab;

        String detailsType;
        String cacheType;

        detailsType = (tab == 0) ? "follows" : "followedBy";
        // Same strings as detailsType, so each list type caches under its own name.
        cacheType = (tab == 0) ? "follows" : "followedBy";

        // Asks for 10 users from start; the cached result is cast straight to an ArrayList of
        // UserInfo.
        return (ArrayList<UserInfo>) CacheManager.get(AppUtils.BASE_URL + "userdetails.json/"
                        + page.user.getId() + "?browser_id="
                        + page.userId + "&type=" + detailsType
                        + "&start=" + start + "&count=" + "10" + AppUtils.getUrlParams(page.getApplicationContext()),
                cacheType,
                60 * 60 * 24);

    }

    @Override
    protected void onPostExecute(ArrayList<UserInfo> result) {

        showResults(result);

    }

    protected void showResults(ArrayList<UserInfo> list) {

        if (list != null && list.size() > 0) {
            if (tabIndex == 0) {
                // Following
                page.user.addFollowsAll(list);
                page.followingAdapter.users.addAll(list);
                page.followingAdapter.notifyDataSetChanged();
                // Exact equality with the total: with getFollowsCount() of 23, pages of 10, 10 and
                // 3 reach 23 on the third load, and the footer goes.
                if(page.followingAdapter.users.size() == page.user.getFollowsCount()) {
                    ListView v = (ListView) page.followingLayout.findViewById(R.id.list_layout_list);
                    // The footer is removed only if the list exists, still has a footer and the
                    // page's footer reference is set.
                    if(v != null && v.getFooterViewsCount() > 0 && page.followingFooter != null)
                        v.removeFooterView(page.followingFooter);
                }
            } else {
                // Followedby
                page.user.addFollowedByAll(list);
                page.followersAdapter.users.addAll(list);
                page.followersAdapter.notifyDataSetChanged();
                if(page.followersAdapter.users.size() == page.user.getFollowersCount()) {
                    ListView v = (ListView) page.followersLayout.findViewById(R.id.list_layout_list);
                    if(v != null && v.getFooterViewsCount() > 0 && page.followersFooter != null)
                        v.removeFooterView(page.followersFooter);
                }

            }

        }
        else {
            // Expects the footer to contain views tagged "progress" and "retry_text"; the spinner
            // is swapped for the retry text.
            if(tabIndex == 0) {
                page.followingFooter.findViewWithTag("progress").setVisibility(View.GONE);
                page.followingFooter.findViewWithTag("retry_text").setVisibility(View.VISIBLE);
            }
            else {
                page.followersFooter.findViewWithTag("progress").setVisibility(View.GONE);
                page.followersFooter.findViewWithTag("retry_text").setVisibility(View.VISIBLE);
            }
        }

        // Cleared after success and failure alike.
        page.loading = false;

    }
}
