/*
 * Dialog button listener that ignores which button was pressed, opens the Home activity and
 * finishes the upload activity behind it.
 */
package com.application.zomato.upload.photos;

import android.content.DialogInterface;
import android.content.Intent;

import com.application.zomato.main.Home;

class CancelToHomeListener implements DialogInterface.OnClickListener {
    final PhotoUploadActivity activity;
    CancelToHomeListener(PhotoUploadActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, Home.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
