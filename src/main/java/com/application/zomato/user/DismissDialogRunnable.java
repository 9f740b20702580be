/*
 * Runnable that closes the edit-profile activity's result dialog and does nothing else.
 */
package com.application.zomato.user;

class DismissDialogRunnable implements Runnable {
    final EditProfile activity;

    DismissDialogRunnable(EditProfile owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        this.activity.resultDialog.dismiss();
    }
}
