/*
 * Fetches the user's notification preferences and shows them as push and email toggles on the
 * notification settings screen. Before the background load, a progress view is shown and the retry
 * view hidden. The loaded response is kept both in this task and as the activity's saved
 * preferences, then applied on the UI thread. On success the settings container appears with every
 * toggle checked and coloured from its flag, and the enable-all toggle is recomputed. On failure
 * the retry container is shown in place of the settings.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.SettingsResponse;

class LoadPreferencesTask extends AsyncTask<Object, Void, Boolean> {
    final EmailNotifications activity;
    SettingsResponse settings;

    LoadPreferencesTask(EmailNotifications activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the load, so the retry view hidden here stays hidden while
        // a retry is in progress.
        activity.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.email_notifications_retry_container).setVisibility(View.GONE);
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return loadSettings(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        applySettings(result);
    }

    protected Boolean loadSettings(Object... params) {
        // The user id comes from the activity's preferences and is 0 if none is stored; the common
        // URL parameters for this context are appended after it.
        String url = AppUtils.BASE_URL + "getnotificationpref.json?user_id=" + activity.prefs.getInt("uid", 0) + AppUtils.getUrlParams(activity.getApplicationContext());
        // The response is requested through the cache manager under the NOTIFICATIONSETTINGS key,
        // and a null result is treated as failure.
        settings = (SettingsResponse) CacheManager.get(url, "NOTIFICATIONSETTINGS", 86400);
        if (settings != null) {
            // Copied to the activity so code outside this task can reach the last loaded values.
            activity.savedPreferences = settings;
            return true;
        }
        return false;
    }

    /**
     * Runs on the UI thread with the loader's result, and the progress view is hidden first
     * whatever the outcome.
     */
    protected void applySettings(Boolean result) {
        activity.findViewById(R.id.progress_container).setVisibility(View.GONE);
        if (result) {
            activity.findViewById(R.id.notification_container).setVisibility(View.VISIBLE);
            // The submit button is set invisible rather than gone in both branches, so it keeps
            // its layout space while hidden.
            activity.findViewById(R.id.submit_button).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.extra_bottom_space).setVisibility(View.GONE);
            // A toggle is checked only when its flag equals 1; a flag of 0 or any other value,
            // such as 2, leaves it unchecked.
            activity.reviewPushToggle.setChecked((settings.getDeviceReviewActivity() == 1));
            activity.photosPushToggle.setChecked((settings.getDevicePhotoActivity() == 1));
            activity.followPushToggle.setChecked((settings.getDeviceUserFollow() == 1));
            activity.friendsPushToggle.setChecked((settings.getDeviceFriendJoined() == 1));
            activity.updatePushToggle.setChecked((settings.getDeviceZomatoUpdates() == 1));
            activity.socialPushToggle.setChecked((settings.getDeviceActivityActivity() == 1));
            activity.reviewEmailToggle.setChecked((settings.getEmailReviewActivity() == 1));
            activity.photosEmailToggle.setChecked((settings.getEmailPhotoActivity() == 1));
            activity.followEmailToggle.setChecked((settings.getEmailUserFollow() == 1));
            activity.friendsEmailToggle.setChecked((settings.getEmailFriendJoined() == 1));
            activity.updateEmailToggle.setChecked((settings.getEmailZomatoUpdates() == 1));
            activity.socialEmailToggle.setChecked((settings.getEmailActivityActivity() == 1));
            activity.newsletterEmailToggle.setChecked((settings.getEmailWeeklyNewsletter() == 1));

            // Text colour follows the same rule, green for a flag of 1 and darkest grey otherwise,
            // so checked state and colour start out in agreement.
            activity.reviewPushToggle.setTextColor((settings.getDeviceReviewActivity() == 1 ? activity.getResources().getColor(R.color.color_green) : activity.getResources().getColor(R.color.color_darkest_grey)));
            activity.photosPushToggle.setTextColor((settings.getDevicePhotoActivity() == 1 ? activity.getResources().getColor(R.color.color_green) : activity.getResources().getColor(R.color.color_darkest_grey)));
            activity.followPushToggle.setTextColor((settings.getDeviceUserFollow() == 1 ? activity.getResources().getColor(R.color.color_green) : activity.getResources().getColor(R.color.color_darkest_grey)));
            activity.friendsPushToggle.setTextColor((settings.getDeviceFriendJoined() == 1 ? activity.getResources().getColor(R.color.color_green) : activity.getResources().getColor(R.color.color_darkest_grey)));
            activity.updatePushToggle.setTextColor((settings.getDeviceZomatoUpdates() == 1 ? activity.getResources().getColor(R.color.color_green) : activity.getResources().getColor(R.color.color_darkest_grey)));
            activity.socialPushToggle.setTextColor((settings.getDeviceActivityActivity() == 1 ? activity.getResources().getColor(R.color.color_green) : activity.getResources().getColor(R.color.color_darkest_grey)));

            activity.reviewEmailToggle.setTextColor((settings.getEmailReviewActivity() == 1 ? activity.getResources().getColor(R.color.color_green) : activity.getResources().getColor(R.color.color_darkest_grey)));
            activity.photosEmailToggle.setTextColor((settings.getEmailPhotoActivity() == 1 ? activity.getResources().getColor(R.color.color_green) : activity.getResources().getColor(R.color.color_darkest_grey)));
            activity.followEmailToggle.setTextColor((settings.getEmailUserFollow() == 1 ? activity.getResources().getColor(R.color.color_green) : activity.getResources().getColor(R.color.color_darkest_grey)));
            activity.friendsEmailToggle.setTextColor((settings.getEmailFriendJoined() == 1 ? activity.getResources().getColor(R.color.color_green) : activity.getResources().getColor(R.color.color_darkest_grey)));
            activity.updateEmailToggle.setTextColor((settings.getEmailZomatoUpdates() == 1 ? activity.getResources().getColor(R.color.color_green) : activity.getResources().getColor(R.color.color_darkest_grey)));
            activity.socialEmailToggle.setTextColor((settings.getEmailActivityActivity() == 1 ? activity.getResources().getColor(R.color.color_green) : activity.getResources().getColor(R.color.color_darkest_grey)));
            activity.newsletterEmailToggle.setTextColor((settings.getEmailWeeklyNewsletter() == 1 ? activity.getResources().getColor(R.color.color_green) : activity.getResources().getColor(R.color.color_darkest_grey)));

            // Called only after all thirteen toggles are set, so the enable-all toggle is derived
            // from their final states.
            activity.updateEnableAllToggle();
        } else {
            // On failure the retry container replaces the settings, and the progress view was
            // already hidden above.
            activity.findViewById(R.id.email_notifications_retry_container).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.notification_container).setVisibility(View.GONE);
            activity.findViewById(R.id.submit_button).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.extra_bottom_space).setVisibility(View.GONE);
        }
    }
}
