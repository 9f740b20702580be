/*
 * Confirm-button listener of the Twitter disconnect dialog that starts a new TwitterDisconnectTask
 * for the held activity.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * What: confirm click listener for twitter disconnection
 */
class ConfirmTwitterDisconnectListener implements DialogInterface.OnClickListener {

    final ConnectedAccounts activity;

    ConfirmTwitterDisconnectListener(ConnectedAccounts connectedAccounts) {
        activity = connectedAccounts;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The thread pool executor lets this request run alongside other AsyncTasks instead of
        // waiting in the serial default queue.
        new TwitterDisconnectTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
