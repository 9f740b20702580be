/*
 * Decodes an image URI in the background in one of four modes and hands the bitmap to the image
 * filter fragment on the UI thread. Whatever bitmap a mode produces is then rotated by the
 * orientation read from the file path; if memory runs out during that step, the bitmap stays
 * unrotated. The mode passed in at construction picks both the decoder in decodeImage and the UI
 * handler in onImageLoaded, so the two switches must stay in step. Sizes come from the fragment's
 * screen width: full width for previews, and a fifth of it for filter thumbnails.
 */
package com.application.zomato.upload.photos;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.crop.CropUtils;
import com.application.zomato.imageFilters.FilterTask;
import com.crashlytics.android.Crashlytics;
import com.zomato.core.model.DeviceUtils;

// modes: 900 crop result, 901 load for cropping, 902 filter thumbnails, 903 initial result
class LoadImageTask extends AsyncTask<Uri, Void, Bitmap>{

    /**
     * Set only by the raw decode when either side of the file is below the minimum dimension;
     * setupCropView uses it to choose the size-specific toast.
     */
    boolean minSizeError;
    /**
     * thumbSize is the screen width and cropThumbSize a fifth of it, so a 1080 px wide screen
     * gives 216.
     */
    int cropThumbSize,thumbSize,maxSize;
    RectF cropRect;
    /**
     * rotation is overwritten from the file's orientation in decodeImage before any decoding
     * starts.
     */
    int mode,rotation;
    final ImageFilterFragment editView;

    public LoadImageTask(ImageFilterFragment editView,int mode) {
        this.editView = editView;
        thumbSize = editView.screenWidth;
        cropThumbSize = editView.screenWidth / 5;
        maxSize = AppUtils.maxImageDimension;
        cropRect = new RectF();
        rotation = 0;
        this.mode = mode;
        this.minSizeError = false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        editView.setControlsEnabled(false);
        // Only the initial-result mode shows the progress bar; showLoadedImage hides it again.
        if(mode == 903) {
            editView.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Bitmap doInBackground(Uri... params) {
        return decodeImage(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        onImageLoaded(result);
    }

    protected Bitmap decodeImage(Uri... params){
        Uri uri = params[0];
        // The orientation is read once, before decoding, and applied to whichever bitmap the mode
        // produces.
        rotation = AppUtils.getImageRotation(uri.getPath());
        Bitmap result = null;
        switch(mode) {
            case 900:
                result = decodeCropped(uri);
                break;
            case 901:
                result = decodeRawImage(uri);
                break;
            case 902:
                try {
                    if (editView.activity != null) {
                        // With no attached activity, or on running out of memory, the result stays
                        // null, and showFilterEditor then takes its failure branch.
                        result = CropUtils.cropBitmap(uri, editView.activity, cropThumbSize, cropRect, true);
                    }
                } catch (OutOfMemoryError e) {
                    // leave the result empty
                }
                break;
            case 903:
                result = decodeUriForMode(uri);
                break;
            default:
                break;

        }
        if(result != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            try {
                // Passing true enables filtering while the rotation is applied; on
                // OutOfMemoryError the unrotated bitmap is returned instead.
                result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
            } catch(OutOfMemoryError ee){
                Crashlytics.logException(ee);
            }
        }

        return result;
    }

    protected void onImageLoaded(Bitmap result){
        // Controls are re-enabled first; the failure branches of the 901, 902 and 903 handlers
        // disable them again.
        editView.setControlsEnabled(true);
        switch(mode) {
            case 900:
                setResultImage(result);
                break;
            case 901:
                setupCropView(result);
                break;
            case 902:
                showFilterEditor(result);
                break;
            case 903:
                showLoadedImage(result);
                break;
            default:
                break;

        }

    }

    private Bitmap decodeUriForMode(Uri imageUri) {
        // Decodes the region at screen width, then fits it into a square preview.
        Bitmap result = editView.decodeRegion(imageUri, thumbSize, false);
        result = scaleToFit(result);
        return result;
    }

    private Bitmap scaleToFit(Bitmap result) {
        Bitmap scaled = null;
        if (result != null) {
            // The square's side is the screen width capped at maxDimension; a 1440 px screen with
            // a cap of 1080 gives 1080.
            int viewSize = editView.screenWidth > editView.maxDimension ? editView.maxDimension : editView.screenWidth;
            Matrix matrix = new Matrix();
            // CENTER keeps the aspect ratio, so the longer side fills the square; a 2000x1000
            // image fitted into 1080 becomes 1080x540.
            matrix.setRectToRect(new RectF(0, 0, result.getWidth(), result.getHeight()), new RectF(0, 0, viewSize, viewSize), Matrix.ScaleToFit.CENTER);
            try {
                // On OutOfMemoryError this returns null, not the unscaled input.
                scaled = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                // not enough memory to scale; no image
            }
        }
        return scaled;
    }

    private Bitmap decodeRawImage(Uri imageUri) {

        Bitmap result = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the dimensions without allocating pixels, so the size
        // check below costs no bitmap memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageUri.getPath(), options);

        // The file's full dimensions are stored on the fragment; setupCropView later uses them to
        // convert the minimum dimension into preview pixels.
        editView.imageHeight = options.outHeight;
        editView.imageWidth = options.outWidth;
        AppUtils.log(ImageFilterFragment.TAG, "RAW_IMAGE_HEIGHT:" + editView.imageHeight);
        AppUtils.log(ImageFilterFragment.TAG, "RAW_IMAGE_WIDTH:" + editView.imageWidth);


        // An image below the minimum on either side is rejected before any pixels are decoded.
        if((editView.imageHeight < AppUtils.minImageDimension) || (editView.imageWidth < AppUtils.minImageDimension)){
            minSizeError= true;
        }else {

            try {
                if (editView.activity != null) {
                    result = CropUtils.cropBitmap(imageUri, editView.activity, thumbSize, cropRect, false);
                    result = scaleToFit(result);
                }
            } catch (OutOfMemoryError e) {
                // leave the result empty
            }
        }
        return result;
    }

    private Bitmap decodeCropped(Uri imageUri) {
        Bitmap result = null;
        try {
            // Out-of-memory and other exceptions both leave the result null, and setResultImage
            // stores that null as the base image.
            result = CropUtils.cropBitmap(imageUri, editView.activity, thumbSize, cropRect, false);
            result = scaleToFit(result);
        } catch (OutOfMemoryError e) {
            // leave the result empty
        } catch (Exception e){
            Crashlytics.logException(e);
        }
        return result;
    }

    private void showLoadedImage(Bitmap result) {
        if (result == null) {
            // A null result first calls the fragment's loadBitmap with the crop-result mode; the
            // state reset below still runs afterwards.
            editView.loadBitmap(900);
        }
        editView.originalBitmap = result;
        editView.progressBar.setVisibility(View.GONE);
        editView.cropMode = false;
        // After a cancelled crop, the region saved earlier is restored; otherwise the current crop
        // becomes the saved one, so a later cancel can return to it.
        if (editView.cancelCrop) {
            editView.cancelCrop = false;
            editView.cropView.setCropRegion(editView.savedCrop, editView.cropBounds);
        } else {
            editView.savedCrop = editView.cropView.getCrop();
        }

        if (result != null) {
            editView.originalBitmap = result;

            if (editView.originalBitmap != null) {
                // The static filter chain is reapplied to the new base image, with the fade-in.
                editView.applyFilter(ImageFilterFragment.filterChain, true);
            }
            AppUtils.log(ImageFilterFragment.TAG, "result.getWidth():" + result.getWidth());
            AppUtils.log(ImageFilterFragment.TAG, "result.getHeight():" + result.getHeight());
            editView.previewView.setVisibility(View.VISIBLE);
            editView.cropView.setVisibility(View.GONE);
            if (editView.activity != null) {
                // Once a preview exists, the filter button and the filter tray, action tray and
                // header overlays are hidden.
                editView.activity.findViewById(R.id.image_filter_button).setVisibility(View.GONE);
                editView.activity.findViewById(R.id.tray_filters_overlay).setVisibility(View.GONE);
                editView.activity.findViewById(R.id.tray_actions_overlay).setVisibility(View.GONE);
                editView.activity.findViewById(R.id.header_overlay).setVisibility(View.GONE);
            }

        } else {
            // The error toast is shown only while an activity is attached.
            if (editView.activity != null) {
                editView.toast = Toast.makeText(editView.activity, editView.activity.getResources().getString(R.string.cannot_load_image), Toast.LENGTH_SHORT);
                editView.toast.show();
            }
            editView.setControlsEnabled(false);
        }
    }

    private void showFilterEditor(Bitmap result) {
        if (result == null) {
            // Both branches touch the activity only if it is attached and DeviceUtils does not
            // report it dead.
            if (editView.activity != null && !DeviceUtils.isActivityDead(editView.activity)) {
                editView.toast = Toast.makeText(editView.activity, editView.getString(R.string.cannot_load_image), Toast.LENGTH_SHORT);
                editView.toast.show();
            }
            editView.setControlsEnabled(false);
        } else {
            if (editView.activity != null && !DeviceUtils.isActivityDead(editView.activity)) {
                // The decoded bitmap goes through the fragment's createThumbnail before FilterTask
                // receives it along with the fragment's thumbnails.
                Bitmap thumb = editView.createThumbnail(result);
                new FilterTask(editView.activity, editView.thumbnails, thumb, editView).execute();
            }
        }
    }

    private void setResultImage(Bitmap result) {
        try {
            // The base image is replaced even when it is null; an exception from showFilterButton
            // is logged instead of being thrown on the UI thread.
            editView.originalBitmap = result;
            editView.showFilterButton(result);
        } catch (Exception e){
            Crashlytics.logException(e);
        }
    }

    private void setupCropView(Bitmap result) {

        if (result == null) {
            if (minSizeError) {
                if (editView.activity != null) {
                    editView.toast = Toast.makeText(editView.activity, editView.getString(R.string.image_min_size_error), Toast.LENGTH_SHORT);
                    editView.toast.show();
                }
            } else {
                if (editView.activity != null) {
                    editView.toast = Toast.makeText(editView.activity, editView.getString(R.string.cannot_load_image), Toast.LENGTH_SHORT);
                    editView.toast.show();
                }
            }
            editView.setControlsEnabled(false);
            return;
        } else {

            // The crop bounds cover the whole decoded preview, measured in preview pixels.
            editView.cropBounds = new RectF(0, 0, result.getWidth(), result.getHeight());
            // The minimum dimension is converted from file pixels to preview pixels on each axis,
            // and the larger value is kept; with a 400 minimum, a 4000 px wide file shown 1080
            // wide gives 108.
            int widthMinCrop = (int) ((float) AppUtils.minImageDimension / editView.imageWidth * result.getWidth());
            int heightMinCrop = (int) ((float) AppUtils.minImageDimension / editView.imageHeight * result.getHeight());
            editView.pendingRotation = Math.max(widthMinCrop,heightMinCrop);

            AppUtils.log(ImageFilterFragment.TAG, "MINIMUM_CROP_SIZE:" + editView.pendingRotation);

            // The minimum crop side is raised to at least a sixth of the screen width, so 108 on a
            // 1080 px screen becomes 180.
            if(editView.pendingRotation < (int) (editView.screenWidth / 6f)){
                AppUtils.log(ImageFilterFragment.TAG,"MinimumCrop is less");
                editView.pendingRotation = (int) (editView.screenWidth / 6f);
                AppUtils.log(ImageFilterFragment.TAG," Changed MINIMUM_CROP_SIZE:" + editView.pendingRotation);
            }

            // The crop view stays hidden here and is shown only through showCropper below.
            editView.cropView.setVisibility(View.GONE);
            editView.cropView.initialize(result, editView.cropBounds, editView.cropBounds, 0);
            // savedCrop starts as the full bounds, which is what a later cancel restores.
            editView.savedCrop = editView.cropBounds;

            editView.cropView.setMinInnerSideSize(editView.pendingRotation);

            try {
                editView.originalBitmap = result;
                // The preview shows a separate mutable copy, so originalBitmap stays available for
                // PreviewTouchListener while filters work on the copy.
                editView.filteredBitmap = editView.originalBitmap.copy(editView.originalBitmap.getConfig(), true);
                editView.previewView.setAlpha(0);
                editView.previewView.setImageBitmap(editView.filteredBitmap);
                editView.previewView.animate().alpha(1);

                editView.previewView.setOnTouchListener(new PreviewTouchListener(editView));
                // A background thread caches the unfiltered copy under the fragment's file name,
                // reading the fields when it runs rather than now.
                new Thread(new SaveCopyRunnable(this)).start();
                // If the image fails the fragment's aspect-ratio check, crop mode is switched on
                // and the cropper is opened straight away.
                boolean aspectRatioOk = editView.isAspectRatioOk(result);
                if (!aspectRatioOk) {
                    editView.cropMode = true;
                    AppUtils.log(ImageFilterFragment.TAG, "Should show crop view");
                    editView.showCropper();
                }
            } catch (OutOfMemoryError | Exception e) {
                // preview could not be prepared; leave the crop view as is
            }

        }
    }

}
