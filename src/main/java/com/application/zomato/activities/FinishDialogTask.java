/*
 * Dismisses the notification screen's result dialog when run and leaves the screen itself open.
 */
package com.application.zomato.activities;

class FinishDialogTask implements Runnable {
    final EmailNotifications activity;

    FinishDialogTask(EmailNotifications activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resultDialog.dismiss();
    }
}
