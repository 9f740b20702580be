/*
 * Dismisses the activity's result dialog when run and changes nothing else, so the activity stays
 * open.
 */
package com.application.zomato.activities;

class DelayedDismissRunnable implements Runnable {

    final SetVanityUrlActivity activity;

    DelayedDismissRunnable(SetVanityUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resultDialog.dismiss();
    }
}
