/*
 * Background job, started on its own thread from onActivityCreated, that fetches the user profile
 * through CacheManager and copies its Facebook and Twitter sharing flags into shared preferences.
 * A null profile or any exception leaves the stored flags unchanged.
 */
package com.application.zomato.upload.photos;

import android.content.SharedPreferences;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;

class UserPrefsSyncTask implements Runnable {
  final PhotoCaptureFragment fragment;

  UserPrefsSyncTask(PhotoCaptureFragment fragment) {
    this.fragment = fragment;
  }

  public void run() {
    try {
      // The stored uid, or 0 when none is saved, fills both the path and browser_id; prefs and
      // activity are set before this thread starts.
      UserProfile profile = (UserProfile) CacheManager.get(AppUtils.BASE_URL + "userdetails.json/" + fragment.prefs.getInt("uid", 0) + "?browser_id=" + fragment.prefs.getInt("uid", 0) + "&type=info&&" + AppUtils.getUrlParams(fragment.activity.getApplicationContext()), "UserData", 86400);
      if (profile != null) {
        SharedPreferences.Editor editor = fragment.prefs.edit();
        editor.putBoolean("facebook_post_permission", profile.hasFacebookPostPermission());
        // String flags are true only when exactly "1"; null or any other value stores false.
        editor.putBoolean("post_to_facebook_flag", profile.getPostToFacebookFlag() != null && profile.getPostToFacebookFlag().equals("1"));
        editor.putBoolean("facebook_connect_flag", profile.getFacebookConnectFlag() != null && profile.getFacebookConnectFlag().equals("1"));
        editor.putBoolean("twitter_connected", (profile.getTwitterId() == null || profile.getTwitterId().equals("")) ? false : true);
        editor.putBoolean("twitter_status", profile.getTwitterStatus() != 0);
        editor.commit();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
