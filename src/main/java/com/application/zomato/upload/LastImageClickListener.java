/*
 * Opens the most recently added upload image full screen when clicked, provided it is a local file
 * that still exists. It reads the last entry of the activity's uploadedImages list and passes its
 * getDeviceId path to LargeImage inside a Bundle under the "Init" extra.
 */
package com.application.zomato.upload;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.application.zomato.activities.LargeImage;

import java.io.File;

class LastImageClickListener implements View.OnClickListener {

    final CheckInActivity activity;

    LastImageClickListener(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null or empty list, a null last entry, a null path or a missing file each make the
        // click do nothing.
        if (null != activity.uploadedImages
                && activity.uploadedImages.size() > 0
                && activity.uploadedImages
                .get(activity.uploadedImages.size() - 1) != null) {
            if (null != (activity.uploadedImages
                    .get(activity.uploadedImages.size() - 1)).getDeviceId()
                    && new File(
                    (activity.uploadedImages
                            .get(activity.uploadedImages.size() - 1))
                            .getDeviceId()).exists()) {
                Intent i = new Intent(activity, LargeImage.class);
                Bundle b = new Bundle();
                b.putString("URL", (activity.uploadedImages
                        .get(activity.uploadedImages.size() - 1)).getDeviceId());
                b.putBoolean("localImage", true);
                i.putExtra("Init", b);
                activity.startActivity(i);

            }
        }
    }
}
