/*
 * Runs on the UI thread after a failed request. It dismisses any progress dialog, re-enables the
 * submit button, hides the progress container and shows the error in a long toast.
 */
package com.application.zomato.activities;

import android.view.View;
import android.widget.Toast;

import com.application.zomato.R;

class ConnectionErrorRunnable implements Runnable {
    final ZomatoActivity activity;

    ConnectionErrorRunnable(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.progressDialog != null)
                activity.progressDialog.dismiss();
            // Re-enabling submit here lets the user retry after the failure.
            activity.setSubmitColor(activity.loginContainer, true);
            activity.findViewById(R.id.progress_container).setVisibility(
                    View.GONE);
            // An empty message is replaced with the could-not-connect string, so the toast is
            // never blank.
            if (activity.errorMessage.equals(""))
                activity.errorMessage = activity.getResources().getString(
                        R.string.could_not_connect);
            Toast.makeText(activity.getApplicationContext(),
                    activity.errorMessage, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }

    }
}
