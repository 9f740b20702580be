/*
 * Dialog button listener that starts the Home activity and then finishes the upload activity, so
 * the upload screen is not left behind Home.
 */
package com.application.zomato.upload.photos;

import android.content.DialogInterface;
import android.content.Intent;

import com.application.zomato.main.Home;

class BackToHomeListener implements DialogInterface.OnClickListener {
    final PhotoUploadActivity activity;

    BackToHomeListener(PhotoUploadActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, Home.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
