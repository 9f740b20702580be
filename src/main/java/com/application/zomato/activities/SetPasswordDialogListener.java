/*
 * Positive-button listener of the new-password dialog that starts SetPasswordActivity for a result
 * from the task's activity. The outcome returns to that activity's onActivityResult under request
 * code 9977.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * What: Click listener for confirming set password
 */
class SetPasswordDialogListener implements DialogInterface.OnClickListener {
    final FacebookDisconnectTask task;

    SetPasswordDialogListener(FacebookDisconnectTask facebookDisconnectTask) {
        task  = facebookDisconnectTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent passwordIntent = new Intent(task.activity, SetPasswordActivity.class);
        task.activity.startActivityForResult(passwordIntent, 9977);
    }
}
