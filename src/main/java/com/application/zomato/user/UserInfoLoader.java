/*
 * Fills the fragment's user profile in the background from CacheManager, stores it back under the
 * plain info key and lets the fragment redraw. When a groupId is set, the request adds group_id
 * and request_type=notification_details, and the plain key is read instead if that yields nothing.
 * The fragment's shouldRefresh flag is false for the length of the work. onPostExecute marks the
 * fragment initialized and turns on app indexing.
 */
package com.application.zomato.user;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;

class UserInfoLoader extends AsyncTask<Void, Void, Void> {
    final UserPageFragment fragment;

    UserInfoLoader(UserPageFragment fragment) {
        this.fragment = fragment;
    }

    protected void onPreExecute() {
        // Held false for the whole load; onPostExecute sets it back to true.
        this.fragment.shouldRefresh = false;
    }

    protected Void doInBackground(Void... params) {
        try {
            if(this.fragment.userId == this.fragment.loggedInUserId) {
                UserProfile freshUser = (UserProfile)CacheManager.get(this.fragment.groupId != null && this.fragment.groupId.length() > 0
                        ? AppUtils.BASE_URL + "userdetails.json/" + this.fragment.userId + "?browser_id=" + this.fragment.loggedInUserId + "&type=info&" + AppUtils.getUrlParams(this.fragment.activity.getApplicationContext()) + "&group_id=" + this.fragment.groupId + "&request_type=notification_details"
                        : AppUtils.BASE_URL + "userdetails.json/" + this.fragment.userId + "?browser_id=" + this.fragment.loggedInUserId + "&type=info&&" + AppUtils.getUrlParams(this.fragment.activity.getApplicationContext()),
                        "UserData", 86400);
                // A non-null result goes to the plain info key even when it came from the group
                // URL.
                if(freshUser != null) {
                    CacheManager.put(AppUtils.BASE_URL + "userdetails.json/" + this.fragment.userId + "?browser_id=" + this.fragment.loggedInUserId + "&type=info&&" + AppUtils.getUrlParams(this.fragment.activity.getApplicationContext()), freshUser, "UserData", 86400);
                    this.fragment.user = freshUser;
                } else {
                    // Fall back to the cached copy when the request fails
                    String cacheKey = AppUtils.BASE_URL + "userdetails.json/" + this.fragment.userId + "?browser_id=" + this.fragment.loggedInUserId + "&type=info&&" + AppUtils.getUrlParams(this.fragment.activity.getApplicationContext());
                    this.fragment.user = (UserProfile)CacheManager.get(cacheKey, "UserData", 86400);
                }
            } else {
                System.currentTimeMillis();
                String cacheKey = AppUtils.BASE_URL + "userdetails.json/" + this.fragment.userId + "?browser_id=" + this.fragment.loggedInUserId + "&type=info&&" + AppUtils.getUrlParams(this.fragment.activity.getApplicationContext());
                if(this.fragment.groupId != null && this.fragment.groupId.length() > 0) {
                    // The group request here is cacheKey with the group parameters appended.
                    this.fragment.user = (UserProfile)CacheManager.get(cacheKey + "&group_id=" + this.fragment.groupId + "&request_type=notification_details", "UserData", 86400);
                } else {
                    this.fragment.user = (UserProfile)CacheManager.get(cacheKey, "UserData", 86400);
                }

                // The store and fallback both use cacheKey, the key without group parameters.
                if(this.fragment.user != null) {
                    CacheManager.put(cacheKey, this.fragment.user, "UserData", 86400);
                } else {
                    this.fragment.user = (UserProfile)CacheManager.get(cacheKey, "UserData", 86400);
                }
            }
        } catch (Exception e) {
        }

        // Any exception above is swallowed, so onPostExecute runs with whatever fragment.user held
        // last.
        return null;
    }

    protected void onPostExecute(Void result) {
        // These run even if the fragment is detached, so the flags and indexing are always
        // restored.
        this.fragment.shouldRefresh = true;
        this.fragment.initialized = true;
        if(this.fragment.isAdded()) {
            // Preferences are saved only for the profile stored under uid with a positive id, so a
            // profile with id 0 is never saved, even when no uid is stored.
            if(this.fragment.user != null && this.fragment.user.getId() == this.fragment.prefs.getInt("uid", 0) && this.fragment.user.getId() > 0) {
                this.fragment.saveUserPrefs(this.fragment.user);
            }

            this.fragment.showPageState();
        }

        this.fragment.setAppIndexing(true);
    }
}
