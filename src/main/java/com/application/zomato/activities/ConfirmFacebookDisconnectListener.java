/*
 * Confirm-button listener of the Facebook disconnect dialog that starts a new
 * FacebookDisconnectTask for the held activity.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * What: Confirm click listener for fb disconnect event
 */
class ConfirmFacebookDisconnectListener implements DialogInterface.OnClickListener {

    final ConnectedAccounts activity;

    ConfirmFacebookDisconnectListener(ConnectedAccounts connectedAccounts) {
        activity = connectedAccounts;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The thread pool executor lets this request run alongside other AsyncTasks instead of
        // waiting in the serial default queue.
        new FacebookDisconnectTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
