/*
 * Dismisses the notification screen's result dialog and then finishes that screen when run.
 */
package com.application.zomato.activities;

class HideDialogTask implements Runnable {
    final EmailNotifications activity;

    HideDialogTask(EmailNotifications activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resultDialog.dismiss();
        activity.finish();
    }
}
