/*
 * Loads the current user's profile through CacheManager, using the uid stored in the activity's
 * preferences. It copies the Facebook and Twitter link settings from the profile into those same
 * preferences. When no profile comes back, nothing is written.
 */
package com.application.zomato.upload.reviews;

import android.content.SharedPreferences;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;

class UserDetailsFetcher implements Runnable {
    final ReviewRestaurant activity;

    UserDetailsFetcher(ReviewRestaurant activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        try {
            // uid 0 is used when none is stored.
            final UserProfile data = (UserProfile) CacheManager.get(AppUtils.BASE_URL
                    + "userdetails.json/"
                    + activity.prefs.getInt("uid", 0)
                    + "?browser_id="
                    + activity.prefs.getInt("uid", 0)
                    + "&type=info&&"
                    + AppUtils.getUrlParams(activity.getApplicationContext()),
                    "UserData", 86400);
            if (data != null) {
                final SharedPreferences.Editor edit = activity.prefs.edit();
                edit.putBoolean("facebook_post_permission",
                        data.hasFacebookPostPermission());
                // Flags held as strings count as true only when they equal "1". A null flag means
                // false.
                edit.putBoolean("post_to_facebook_flag",
                        data.getPostToFacebookFlag() != null
                                && data.getPostToFacebookFlag().equals("1"));
                edit.putBoolean("facebook_connect_flag",
                        data.getFacebookConnectFlag() != null
                                && data.getFacebookConnectFlag().equals("1"));
                // Twitter counts as connected when its id is neither null nor empty.
                edit.putBoolean("twitter_connected",
                        !(data.getTwitterId() == null || data.getTwitterId()
                                .equals("")));
                edit.putBoolean("twitter_status",
                        data.getTwitterStatus() != 0);
                // commit writes all five values in a single edit.
                edit.commit();
            }
        } catch (final Exception e) {
        }

    }
}
