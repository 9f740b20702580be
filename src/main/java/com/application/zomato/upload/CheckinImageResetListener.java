/*
 * Click handler that removes the chosen check-in image. It empties the activity's image path and
 * uploaded-image lists and resets the image count to zero. It then hides the preview and its
 * remove and edit buttons, and shows the add-image container again.
 */
package com.application.zomato.upload;

import android.view.View;

import com.application.zomato.R;

class CheckinImageResetListener implements View.OnClickListener {
    final CheckInActivity activity;

    CheckinImageResetListener(CheckInActivity checkInActivity) {
        activity = checkInActivity;
    }

    @Override
    public void onClick(View v) {
        activity.imagePaths.clear();
        activity.uploadedImages.clear();
        activity.imageCount = 0;
        activity.checkinImage.setVisibility(View.GONE);
        activity.findViewById(R.id.checkin_image_remove).setVisibility(View.GONE);
        activity.findViewById(R.id.checkin_image_edit).setVisibility(View.GONE);
        activity.findViewById(R.id.checkin_add_image_container).setVisibility(View.VISIBLE);
    }
}
