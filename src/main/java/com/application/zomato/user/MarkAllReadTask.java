/*
 * Posts an empty form to mark every notification read and, on success, makes the header's right
 * text unclickable. When it fails with a network present, it starts a fresh copy of itself on the
 * thread pool while the activity's retryCount is under 3. Once retries are spent, or when offline,
 * it shows a connection toast unless the activity is destroyed.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

import java.util.concurrent.RejectedExecutionException;

import okhttp3.FormBody;

class MarkAllReadTask extends AsyncTask<String, Void, Object[]> {
    String url;
    final ShowNotification notification;

    public MarkAllReadTask(ShowNotification showNotification, String url) {
        this.notification = showNotification;
        this.url = url;
    }

    public MarkAllReadTask(ShowNotification showNotification) {
        this.notification = showNotification;
        // The default URL joins the base URL, the endpoint and the app's usual query parameters.
        this.url = AppUtils.BASE_URL + "readallnotifications.json?" + AppUtils.getUrlParams(showNotification.getApplicationContext());
    }

    @Override
    protected Object[] doInBackground(String... params) {
        try {
            return ApiHelper.performActionRequest(this.url, new FormBody.Builder().build(), "Fav Restaurant", this.notification.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object[] result) {
        // Success means a non-empty result whose first element equals "success"; the null returned
        // after a caught exception counts as failure.
        if (result == null || result.length <= 0 || !"success".equals(result[0])) {
            if (AppUtils.isNetworkAvailable(this.notification.getApplicationContext())) {
                // retryCount lives on the activity and is not reset here. Starting from 0, a
                // failure allows three more attempts (at counts 0, 1 and 2) before the toast.
                if (this.notification.retryCount < 3) {
                    ShowNotification showNotification = this.notification;
                    showNotification.retryCount++;
                    try {
                        new MarkAllReadTask(this.notification, this.url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        return;
                    } catch (RejectedExecutionException e) {
                        return;
                    }
                } else if (!this.notification.destroyed) {
                    // LENGTH_LONG is used once the retries are used up; the offline
                    // branch below uses LENGTH_SHORT.
                    Toast.makeText(this.notification.context, this.notification.getResources().getString(R.string.could_not_connect), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    return;
                }
            } else if (!this.notification.destroyed) {
                Toast.makeText(this.notification.getApplicationContext(), this.notification.getResources().getString(R.string.could_not_connect), Toast.LENGTH_SHORT).show();
                return;
            } else {
                return;
            }
        }
        try {
            // A failure while finding or changing the header view is only printed.
            this.notification.findViewById(R.id.header_right_text).setClickable(false);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
