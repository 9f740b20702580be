/*
 * Passes the closing of the result dialog to the UI thread through PasswordDismissRunnable,
 * because this runs off the UI thread and views may only be changed there.
 */
package com.application.zomato.activities;

/**
 * Runs on the scheduler once the failure message has been shown for a while, and closes the
 * result dialog on the UI thread so the user can try again.
 */
class FailureDelayTask implements Runnable {

    final SetPasswordActivity activity;

    FailureDelayTask(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new PasswordDismissRunnable(activity));
    }
}
