/*
 * Flips, on a background thread, whether the logged-in user follows the profile shown by the
 * fragment, then refreshes the header's follow icon and follower count on the UI thread.
 * toggleFollow edits the shared fragment.user model and fragment.userData, and updateFollowViews
 * only reads them afterwards. The two must run in that order, which doInBackground and
 * onPostExecute provide.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;
import com.zomato.model2.UserInfo;
import com.zomato.ui.android.IconFonts.IconFont;

class FollowToggleTask extends AsyncTask<Void, Void, Void> {

    final UserPageFragment fragment;

    FollowToggleTask(UserPageFragment userPageFragment)
    {

        fragment = userPageFragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return toggleFollow(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        updateFollowViews(result);
    }

    protected Void toggleFollow(Void... voids) {
        try {

            // Loads the logged-in user's cached profile into fragment.userData; it is only used in
            // the follow branch, to add that user to the followers list.
            fragment.userData = (UserProfile) CacheManager
                    .get(AppUtils.BASE_URL + "userdetails.json/" + fragment.loggedInUserId + "&type=info&&?browser_id=" + fragment.loggedInUserId
                            + AppUtils
                            .getUrlParams(fragment.activity.getApplicationContext()),
                            "UserData");

            if (fragment.user.getFollowedByBrowser()) {
                fragment.user.removeFollowedBy(fragment.loggedInUserId);
                fragment.user.setFollowedByBrowser(false);
                // Clamped at zero: unfollowing with a count of 0 gives max(-1, 0) = 0 rather than
                // a negative count.
                fragment.user.setFollowersCount(Math.max(fragment.user.getFollowersCount() - 1, 0));
            } else {
                fragment.user.setFollowedByBrowser(true);
                fragment.user.setFollowersCount(fragment.user.getFollowersCount() + 1);
                // If the cached profile is missing, the count still rises but no follower entry is
                // added.
                if (fragment.userData != null) {
                    UserInfo follow = fragment.userData.toFollow();
                    fragment.user.addFollowedBy(follow);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    protected void updateFollowViews(Void result) {
        try {
            // All view updates are skipped once the fragment is detached, since headerView lookups
            // and getResources need it attached.
            if (fragment.isAdded()) {
                IconFont follower_image = (IconFont) fragment.headerView.findViewById(R.id.infoview_user_follow_or_edit_icon);

                fragment.user.setFollowStatus(false);
                if (fragment.user.getFollowedByBrowser()) {
                    follower_image.setText(fragment.getResources().getString(R.string.iconfont_followed));
                    follower_image.setTextColor(fragment.getResources().getColor(R.color.color_green));
                } else {
                    follower_image.setText(fragment.getResources().getString(R.string.iconfont_follow));
                    follower_image.setTextColor(fragment.getResources().getColor(R.color.color_text_grey));
                }
                ((TextView) fragment.headerView.findViewById(R.id.user_stat_count_followers)).setText(fragment.user.getFollowersCount() + "");

                // The singular label is used only for exactly one follower; 0 and 2 or more use
                // the plural.
                if(fragment.user.getFollowersCount() == 1)
                    ((TextView) fragment.headerView.findViewById(R.id.user_stat_text_followers)).setText(fragment.activity.getResources().getString(R.string.follower));
                else
                    ((TextView) fragment.headerView.findViewById(R.id.user_stat_text_followers)).setText(fragment.activity.getResources().getString(R.string.followers));
            }
        } catch (Exception e) {

        }
    }
}
