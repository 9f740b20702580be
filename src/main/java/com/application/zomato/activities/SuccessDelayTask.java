/*
 * Runnable that closes the set-password screen after a delay.
 */
package com.application.zomato.activities;

/**
 * Runs on the scheduler once the success message has been shown for a while, and closes the
 * screen on the UI thread.
 */
class SuccessDelayTask implements Runnable {

    final SetPasswordActivity activity;

    SuccessDelayTask(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Scheduler threads may not touch views, so the work is posted to the activity's UI
        // thread.
        activity.runOnUiThread(new PasswordSuccessRunnable(activity));
    }
}
