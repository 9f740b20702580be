/*
 * Calls the facebookdisconnect endpoint off the main thread, then reacts on the main thread to the
 * numeric status the server returns. The background step stores that status and the server message
 * in fields, and showResult reads those fields rather than its string argument. Status 1 or 3
 * resets the Facebook views, 2 opens a dialog offering to set a new password whose buttons receive
 * this task, and -1 shows an error toast.
 */
package com.application.zomato.activities;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

import okhttp3.FormBody;

/**
 * What:  task for facebook disconnection
 */
class FacebookDisconnectTask extends AsyncTask<Void,Void,String> {
    final ConnectedAccounts activity;
    /**
     * Stays -1 unless the response carries a parsable status string; showResult treats -1 as
     * failure.
     */
    int status = -1;
    String message;

    FacebookDisconnectTask(ConnectedAccounts connectedAccounts) {
        activity = connectedAccounts;
        // Default message, kept when the response lacks the expected shape or the request throws.
        message = activity.getResources().getString(R.string.err_occurred);
    }

    protected String doInBackground(Void... unused) {
        return disconnectInBackground(unused);
    }

    protected void onPostExecute(String result) {
        showResult(result);
    }

    protected String disconnectInBackground(Void... unused) {

        String rv = "";
        try
        {
            FormBody.Builder reqparamsfb = new FormBody.Builder();
            Object RestResponsefb[] = ApiHelper.performActionRequest(AppUtils.BASE_URL+ "facebookdisconnect.json?"+ AppUtils.getUrlParams
                    (activity.getApplicationContext()), reqparamsfb.build(), "social preference", activity.getApplicationContext());
            // Needs at least three elements, with indexes 1 and 2 both strings; e.g. [x, "Done",
            // "1"] gives status 1 and message "Done".
            if (RestResponsefb != null && (RestResponsefb.length > 2) && RestResponsefb[1] instanceof String && RestResponsefb[2] instanceof String) {
                // A non-numeric status throws NumberFormatException, and the catch below restores
                // -1 and the default message.
                status = Integer.parseInt((String) RestResponsefb[2]);
                message = (String)RestResponsefb[1];
            }
            rv = message;
        }
        catch(Exception e){
            e.printStackTrace();
            message = activity.getResources().getString(R.string.err_occurred);
            status = -1;
            rv = message;
        }
        return rv;
    }

    protected void showResult(String result) {

        // A status outside 1, 2, 3 and -1, for example 0, ends with no visible feedback.
        if(status ==1)
        {
            activity.resetFacebookViews();
        }
        else if(status ==2)
        {
            AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string
                            .new_password))
                    .setMessage(activity.getResources().getString(R.string.new_password_msg))
                    .setPositiveButton(activity.getResources().getString(R.string.ok), new SetPasswordDialogListener(this))
                    .setNegativeButton(activity.getResources().getString(R.string.dialog_cancel), new CancelPasswordDialogListener(this))
                    .create();
            // Skips showing when the activity is finishing, since a dialog needs a live window to
            // attach to.
            if(!activity.isFinishing())dialog.show();
        }
        else if(status ==3)
        {
           activity.resetFacebookViews();
        }
        else if(status == -1)
        {
            // Without a connection, the no-internet text replaces the server or default message.
            if(!AppUtils.isNetworkAvailable(activity))
                message = activity.getResources().getString(R.string.no_internet_message);
            Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
