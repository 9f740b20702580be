/*
 * Receives a Bundle and forwards it to the photo review fragment, which is looked up by its tag;
 * if no fragment has that tag, the bundle is dropped.
 */
package com.application.zomato.upload.photos;

import android.os.Bundle;

import com.application.zomato.app.location.BundleListener;

class BundleResultListener implements BundleListener {
    final PhotoUploadActivity activity;

    BundleResultListener(PhotoUploadActivity activity){
        this.activity = activity;
    }

    @Override
    public void onBundleValue(Bundle b) {
        PhotoReviewFragment reviewFrag = (PhotoReviewFragment) activity.getSupportFragmentManager().findFragmentByTag(PhotoReviewFragment.TAG);
        if(reviewFrag != null) {
            reviewFrag.forwardBundle(b);
        }
    }

}
