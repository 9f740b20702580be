/*
 * Dismisses the result dialog, then reports RESULT_OK with no data to the caller and finishes the
 * password activity.
 */
package com.application.zomato.activities;

class PasswordSuccessRunnable implements Runnable {

    final SetPasswordActivity activity;

    PasswordSuccessRunnable(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resultDialog.dismiss();
        activity.setResult(android.app.Activity.RESULT_OK);
        activity.finish();
    }
}
