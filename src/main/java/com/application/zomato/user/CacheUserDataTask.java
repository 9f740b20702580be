/*
 * Background task that stores a user profile in CacheManager under a given key in the "UserData"
 * group.
 */
package com.application.zomato.user;

import android.os.AsyncTask;

import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;

class CacheUserDataTask extends AsyncTask<Object, Void, Void> {

    final UserPageFragment fragment;
    private String key;

    CacheUserDataTask(UserPageFragment userPageFragment)
    {
        fragment = userPageFragment;
    }

    @Override
    protected Void doInBackground(Object... params) {
        return saveUserData(params);
    }

    /**
     * Expects params[0] to be the String key and params[1] the UserProfile; any exception,
     * including one from a short or mistyped array, is caught and dropped.
     */
    protected Void saveUserData(Object... params) {
        try {
            key = (String) params[0];
            UserProfile data = (UserProfile) params[1];
            CacheManager.put(key, data, "UserData", 86400);
        } catch (Exception e) {

        }
        return null;
    }
}
