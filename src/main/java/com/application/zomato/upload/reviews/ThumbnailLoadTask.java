/*
 * Loads the thumbnail for one slot of the selected-photos strip, capturing the slot's view on the
 * UI thread first. In the background it builds a scaled crop for an existing device file, reading
 * its rotation and two flags from the activity's bounds checks; for the two remote types it
 * returns the ID string. The UI step shows the rotated bitmap or loads the string. If the photo is
 * still an existing device file at that index, it then marks the slot unacceptable or acceptable
 * and updates the activity's unacceptable set.
 */
package com.application.zomato.upload.reviews;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.crop.CropUtils;
import com.crashlytics.android.Crashlytics;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.io.File;

class ThumbnailLoadTask extends AsyncTask<Object, Void, Object> {
    private View itemView;
    private boolean isOversized = false;
    private boolean isUndersized = false;
    private int position = -1;
    private int rotation = 0;
    final ReviewRestaurant activity;

    public ThumbnailLoadTask(ReviewRestaurant activity, int _position) {
        this.activity = activity;
        this.position = _position;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.itemView = this.activity.selectedPhotosContainer.getChildAt(this.position);
    }

    @Override
    protected Object doInBackground(Object... params) {
        Object result = null;
        try {
            File img = new File(this.activity.selectedPhotos.get(this.position).getDeviceId());
            if (this.activity.selectedPhotos.get(this.position).getDeviceType().equals("TYPE_DEVICE") && img.exists()) {
                this.rotation = AppUtils.getImageRotation(this.activity.selectedPhotos.get(this.position).getDeviceId());
                BitmapFactory.Options ops = new BitmapFactory.Options();
                // With inJustDecodeBounds only the width and height are read into ops and no
                // pixels are decoded.
                ops.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(img.getAbsolutePath(), ops);
                // Either flag being true later marks the photo unacceptable; their values come
                // only from these two activity checks on ops.
                if (this.activity.isTooSmall(ops)) {
                    this.isOversized = true;
                }
                if (!this.activity.isAspectTooExtreme(ops)) {
                    this.isUndersized = true;
                }
                try {
                    // The crop is first tried at a quarter of maxPhotoSize; on OutOfMemoryError
                    // the image cache is cleared and it is retried at a sixth, and if that also
                    // fails the result stays null.
                    result = CropUtils.cropBitmap(Uri.fromFile(img), this.activity.context, AppUtils.maxPhotoSize / 4, null, false);
                } catch (OutOfMemoryError e) {
                    this.activity.zomatoApp.imageCache.clear();
                    try {
                        result = CropUtils.cropBitmap(Uri.fromFile(img), this.activity.context, AppUtils.maxPhotoSize / 6, null, false);
                    } catch (OutOfMemoryError e2) {
                    }
                }
            } else if (this.activity.selectedPhotos.get(this.position).getDeviceType().equals("TYPE_INSTAGRAM") || this.activity.selectedPhotos.get(this.position).getDeviceType().equals("TYPE_ZOMATO")) {
                result = this.activity.selectedPhotos.get(this.position).getDeviceId();
            }
        } catch (IndexOutOfBoundsException e3) {
            AppUtils.log(ReviewRestaurant.TAG, "Must have removed the thumbnail before async completed");
            result = null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            this.itemView.findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
            ImageView thumbnail = (ImageView) this.itemView.findViewById(R.id.image_view);
            if (result != null) {
                if (result instanceof Bitmap) {
                    Matrix matrix = new Matrix();
                    // The bitmap is copied through a matrix rotated by the angle read from the
                    // file; if the copy throws OutOfMemoryError or IllegalArgumentException it is
                    // logged and no image is set.
                    matrix.postRotate((float) this.rotation);
                    try {
                        thumbnail.setImageBitmap(Bitmap.createBitmap((Bitmap) result, 0, 0, ((Bitmap) result).getWidth(), ((Bitmap) result).getHeight(), matrix, true));
                    } catch (OutOfMemoryError e) {
                        Crashlytics.logException(e);
                    } catch (IllegalArgumentException illegal) {
                        Crashlytics.logException(illegal);
                    }
                } else if (result instanceof String) {
                    ImageLoaderUtils.displayImage(thumbnail, (ProgressBar) this.itemView.findViewById(R.id.progress_bar), (String) result);
                }
                // The size check guards against a list that shrank since the background step, and
                // the type and file checks limit the verdict to device files still present, so
                // remote photos get no badge changes.
                if (this.activity.selectedPhotos.size() > this.position && this.activity.selectedPhotos.get(this.position).getDeviceType().equals("TYPE_DEVICE") && new File(this.activity.selectedPhotos.get(this.position).getDeviceId()).exists()) {
                    if (this.isOversized || this.isUndersized) {
                        this.itemView.findViewById(R.id.unacceptable_photo).setVisibility(View.VISIBLE);
                        this.itemView.findViewById(R.id.edit_badge).setVisibility(View.GONE);
                        this.itemView.findViewById(R.id.edit_gradient).setVisibility(View.GONE);
                        this.activity.addUnacceptablePhoto(this.activity.selectedPhotos.get(this.position).getDeviceId());
                        AppUtils.log(ReviewRestaurant.TAG, this.activity.selectedPhotos.get(this.position).getDeviceId() + " is unacceptable");
                        return;
                    }
                    // An acceptable photo shows the edit badge and gradient and is removed from
                    // the unacceptable set, undoing any earlier mark for the same ID.
                    this.itemView.findViewById(R.id.unacceptable_photo).setVisibility(View.GONE);
                    this.itemView.findViewById(R.id.edit_badge).setVisibility(View.VISIBLE);
                    this.itemView.findViewById(R.id.edit_gradient).setVisibility(View.VISIBLE);
                    this.activity.unacceptablePhotos.remove(this.activity.selectedPhotos.get(this.position).getDeviceId());
                    AppUtils.log(ReviewRestaurant.TAG, this.activity.selectedPhotos.get(this.position).getDeviceId() + " is acceptable");
                }
            }
        } catch (Throwable t) {
            // Any failure in the UI step, such as a missing child view, is printed and logged
            // rather than thrown.
            t.printStackTrace();
            Crashlytics.logException(t);
        }
    }
}
