/*
 * Receives the outcome of the single-image filter fragment for GenericPhotoFragmentHolderActivity,
 * pops the back stack and finishes the activity with a result.
 */
package com.application.zomato.upload.photos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

class ImagePathCallback implements ResultListener {

    final GenericPhotoFragmentHolderActivity activity;

    ImagePathCallback(GenericPhotoFragmentHolderActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, String filterSmileyPath, String caption) {

        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        fragmentManager.popBackStack();

        // On success, the filtered image path goes back under EXTRA_IMAGEPATHS with RESULT_OK;
        // otherwise an empty intent goes back with RESULT_CANCELED. The activity finishes in both
        // cases.
        if (success) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_IMAGEPATHS", filterSmileyPath);
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }else{

            Intent intent = new Intent();
            activity.setResult(Activity.RESULT_CANCELED, intent);
            activity.finish();
        }
    }
}
