/*
 * Closes the activity's progress dialog and passes true to setSubmitColor for the sign-up sheet,
 * the same value the field watchers pass when every field has text.
 */
package com.application.zomato.activities;

class DismissProgressRunnable implements Runnable {

    final ZomatoActivity activity;

    DismissProgressRunnable(final ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        this.activity.progressDialog.dismiss();

        this.activity.setSubmitColor(this.activity.signupContainer, true);
    }
}
