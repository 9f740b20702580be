/*
 * Confirm-button listener of the Instagram disconnect dialog that starts a new
 * InstagramDisconnectTask for the held activity.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * What: Confirm click listener for instagram disconnect event
 */
  class ConfirmInstagramDisconnectListener implements DialogInterface.OnClickListener {

    final ConnectedAccounts activity;

    ConfirmInstagramDisconnectListener(ConnectedAccounts connectedAccounts) {
        activity = connectedAccounts;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The thread pool executor lets this request run alongside other AsyncTasks instead of
        // waiting in the serial default queue.
        new InstagramDisconnectTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
