/*
 * Click handler for one thumbnail in the selected-photos strip, built with the photo's index and
 * an action code. Action 1 opens the photo editor for that photo with request code 135. Action 2
 * removes the photo from the unacceptable set, the strip and the selected list, then refreshes the
 * count label and thumbnails. Any other code does nothing.
 */
package com.application.zomato.upload.reviews;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.upload.photos.GenericPhotoFragmentHolderActivity;
import com.zomato.permissions.PermissionHelper;
import com.zomato.analytics.resources.ResourceUtils;

class PhotoActionClickListener implements View.OnClickListener {
    int action;
    int position;
    final ReviewRestaurant activity;

    public PhotoActionClickListener(ReviewRestaurant reviewRestaurant, int _position, int _action) {
        this.activity = reviewRestaurant;
        this.action = -1;
        this.position = -1;
        this.position = _position;
        this.action = _action;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 1:
                // Set before the permission checks, so it is updated even when the editor is not
                // launched.
                this.activity.editingIndex = this.position;
                // Storage is only asked for once camera permission returns true, since && stops at
                // the first false.
                if (PermissionHelper.requestCameraPermission(this.activity) && PermissionHelper.requestStoragePermission(this.activity)) {
                    Intent cropIntent = new Intent(this.activity, GenericPhotoFragmentHolderActivity.class);
                    cropIntent.putExtra("photo_upload_source", "edit_review");
                    cropIntent.putExtra("EXTRA_IMAGEPATHS", this.activity.selectedPhotos.get(this.position).getDeviceId());
                    cropIntent.putExtra("EXTRA_FRAGMENTTYPE", 102);
                    this.activity.startActivityForResult(cropIntent, 135);
                    return;
                }
                return;
            case 2:
                // The ID is read from selectedPhotos before that entry is removed, and the view at
                // the same index is removed too, so the strip stays aligned with the list.
                this.activity.unacceptablePhotos.remove(this.activity.selectedPhotos.get(this.position).getDeviceId());
                this.activity.selectedPhotosContainer.removeViewAt(this.position);
                this.activity.selectedPhotos.remove(this.position);
                // With no photos left the strip is hidden, and the text container gets
                // padding_side on left and right and three times that at the bottom.
                if (this.activity.selectedPhotos.size() <= 0) {
                    this.activity.selectedPhotosContainer.setVisibility(View.GONE);
                    int pad_side = ResourceUtils.getDimensionPixelSize(R.dimen.padding_side);
                    this.activity.findViewById(R.id.ReviewTextContainer).setPadding(pad_side, 0, pad_side, pad_side * 3);
                }
                ((TextView) this.activity.findViewById(R.id.photo_count)).setText(" (" + this.activity.selectedPhotos.size() + ") " + this.activity.getString(R.string.add_photos));
                this.activity.refreshSelectedPhotos();
                return;
            default:
                return;
        }
    }
}
