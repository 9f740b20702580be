/*
 * Cancels the dialog when its button is pressed, so the dialog's own cancel handling runs and no
 * further action is taken.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnClickListener{
    final ExpertStoryActivity activity;

    DialogCancelListener2(ExpertStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
