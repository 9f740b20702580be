/*
 * Runnable that closes the edit-profile result dialog and ends the activity with result code 601,
 * but only when its canDismiss flag is set.
 */
package com.application.zomato.user;

class EditProfileFinishRunnable implements Runnable {
    final EditProfile activity;

    EditProfileFinishRunnable(EditProfile owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        this.activity.resultDialog.dismiss();
        if(this.activity.canDismiss) {
            this.activity.setResult(601);
            this.activity.finish();
        }
    }
}
