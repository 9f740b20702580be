/*
 * Handles the result of the friend invite web dialog: a returned request id is reported as an
 * invite event, and some failures show a retry toast.
 */
package com.application.zomato.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.AppUtils;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

class InviteFriendsDialogListener implements WebDialog.OnCompleteListener{
    final ViewPlatformFriends friends;

    InviteFriendsDialogListener(ViewPlatformFriends friends){
        this.friends=friends;
    }


    @Override
    public void onComplete(Bundle values,FacebookException error) {
// Called when the invite dialog completes
        if (error != null) {

            // A cancelled dialog shows nothing; other errors show a toast only when no network is
            // available.
            if (!(error instanceof FacebookOperationCanceledException)) {
                if (!AppUtils.isNetworkAvailable(friends.getApplicationContext())) {
                    Toast.makeText(friends.getApplicationContext(),
                            friends.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else {
            final String requestId = values.getString("request");
            // A request id means invites were sent; without one, error is null on this branch, so
            // the check below passes and the toast is shown.
            if (requestId != null) {
                AnalyticsTracker.sendEvent(friends, "Engage", "InviteFriends","");
                 } else {
                if (!(error instanceof FacebookOperationCanceledException)) {
                    Toast.makeText(friends.getApplicationContext(),
                            friends.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
}
