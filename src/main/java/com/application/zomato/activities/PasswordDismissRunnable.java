/*
 * Dismisses the password activity's result dialog when run; the activity stays open and its result
 * is unchanged.
 */
package com.application.zomato.activities;

class PasswordDismissRunnable implements Runnable {

    final SetPasswordActivity activity;

    PasswordDismissRunnable(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resultDialog.dismiss();
    }
}
