/*
 * Dismisses any progress dialog and shows the current error message in a short toast, leaving the
 * submit button as it is.
 */
package com.application.zomato.activities;

import android.widget.Toast;

import com.application.zomato.R;

class ErrorToastRunnable implements Runnable {
    final ZomatoActivity activity;

    ErrorToastRunnable(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // Null and empty are both treated as no message and replaced with the enter-code-again
        // string.
        if (activity.errorMessage == null || activity.errorMessage.length() == 0) {
            activity.errorMessage = activity.getResources().getString(
                    R.string.enter_code_again);
        }
        Toast.makeText(activity.getApplicationContext(), activity.errorMessage,
                Toast.LENGTH_SHORT).show();
    }
}
