/*
 * Dialog button listener that dismisses the activity's progress dialog, if one exists, rather than
 * the dialog whose button was clicked.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final ZomatoActivity activity;

    DialogDismissListener(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
    }
}
