/*
 * Refreshes the signed-in user's profile in the background, then spreads it through Home on the UI
 * thread. loadUserData fetches a fresh profile and, if its id is positive, caches it; otherwise it
 * falls back to the cached copy, and either way it stores the profile in home.profile.
 * applyUserData copies profile fields into Home's preferences, updates the notification count and
 * dot, and starts AppRunCounterTask. It also refreshes a live account page and shows or hides the
 * notification container. The two phases communicate only through home.profile.
 */
package com.application.zomato.main;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;
import com.application.zomato.push.ZomatoService;

import java.lang.ref.SoftReference;
import java.util.concurrent.RejectedExecutionException;

class UserDataTask extends AsyncTask<Void, Void, Void> {
    final Home home;

    UserDataTask(Home home) {
        this.home = home;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadUserData(params);
    }

    @Override
    protected void onPostExecute(Void v) {
        applyUserData(v);
    }

    protected Void loadUserData(Void... v) {
        // 24 × 60 × 60 gives 86400, used as the cache value for the fetch, the put and the
        // fallback get.
        int cache = 24 * 60 * 60;

        // Defaults to 0 when no uid is stored; the request is still made with that value.
        int uid = home.prefs.getInt("uid", 0);
        // For example, uid 42 gives userdetails.json/42?type=info&browser_id=42 followed by the
        // common URL parameters.
        String url = AppUtils.BASE_URL + "userdetails.json/" + uid
                + "?type=info&browser_id=" + uid
                + AppUtils.getUrlParams(home.getApplicationContext());

        // Any exception from the fetch or cache calls is swallowed, leaving home.profile as last
        // set, so applyUserData may see an earlier profile or null.
        try {
            UserProfile userProfile = ((UserProfile) CacheManager.fetchFresh(url, "UserData", cache));
            // A profile counts as valid only with an id above 0; a valid one replaces the cache
            // entry, and anything else falls back to whatever is cached.
            if (userProfile != null && userProfile.getId() > 0) {
                CacheManager.put(url, userProfile, "UserData", cache);
                home.profile = userProfile;
            } else {
                home.profile = ((UserProfile) CacheManager.get(url, "UserData", cache));
            }

        } catch (Exception e) {

        }

        return null;
    }

    protected void applyUserData(Void v) {
        super.onPostExecute(v);

        // If Home is destroyed or the profile is null, every preference and UI update below is
        // skipped.
        if (!home.destroyed && home.profile != null) {

            // The vanity URL is saved in its own commit only when it is non-empty; otherwise any
            // stored value is left in place.
            if (home.profile.getVanityUrl() != null && !home.profile.getVanityUrl().equals("") && home.profile.getVanityUrl().length() > 0) {
                SharedPreferences.Editor e = home.prefs.edit();
                e.putString("vanity_url", home.profile.getVanityUrl());
                e.commit();
            }
            // The remaining profile fields are written in one commit before
            // refreshOrderingShortcut runs.
            SharedPreferences.Editor editor = home.prefs.edit();
            editor.putString("email", home.profile.getEmail());
            editor.putString("username", home.profile.get_name());
            editor.putString("thumbUrl", home.profile.get_thumb_image());
            editor.putInt("numFollowers", home.profile.getFollowersCount());
            editor.putInt("numReviews", home.profile.getReviewsCount());
            editor.putInt("numBlogs", home.profile.getBlogsCount());

            editor.putBoolean("verifiedUser", home.profile.isVerifiedUser());
            editor.putBoolean("payment_settings",
                    home.profile.isPaymentsFlag());
            editor.putBoolean("onlineOrderingEnabled",
                    home.profile.isOnlineOrderingEnabled());
            editor.putBoolean("mezzo_exist",
                    home.profile.hasMezzoBookings());
            editor.commit();
            home.refreshOrderingShortcut();

            // The unread count is stored in a static field on the service, shared across the app,
            // before the dot is refreshed.
            ZomatoService.notificationCount = home.profile.getUnreadCount();
            home.updateNotificationDot();
            if (home.getFragment(0) != null
                    && home.getFragment(0).isAdded()) {

            }

            // If execution is rejected, the error is ignored and the run counter does not run this
            // time.
            try {
                (new AppRunCounterTask(home)).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            } catch (RejectedExecutionException e) {

            }

            if (home.getFragment(2) != null
                    && home.getFragment(2).isAdded()) {

            }

            // The account page is updated only while its soft reference still holds a fragment
            // that is added; a cleared or detached page is skipped.
            SoftReference<Fragment> myAccountSoft = home.fragmentCache.get(3);
            if (myAccountSoft != null && myAccountSoft.get() != null
                    && myAccountSoft.get().isAdded()) {
                MyAccountFragment myAccountFragment = (MyAccountFragment) myAccountSoft
                        .get();
                if (home.profile != null) {
                    myAccountFragment.setUser(home.profile);
                }
                myAccountFragment.updateDrawerVisibility();
            }

            // The container is visible only for a signed-in user (uid above 0) while the pager
            // shows the account page at index 3.
            if (home.prefs.getInt("uid", 0) > 0
                    && home.pager.getCurrentItem() == 3) {
                home.findViewById(R.id.notification_container).setVisibility(View.VISIBLE);
            } else {
                home.findViewById(R.id.notification_container).setVisibility(View.GONE);
            }

        }

    }
}
