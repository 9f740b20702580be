/*
 * Handles taps on the add-photo button: while the adapter holds fewer rows than the fragment's
 * picture limit it asks the upload callback to refresh, otherwise it shows a toast naming the
 * limit.
 */
package com.application.zomato.upload.photos;

import android.view.View;
import android.widget.Toast;

import com.application.zomato.R;

class AddPhotoClickListener implements View.OnClickListener {

    final PhotoReviewFragment fragment;

    AddPhotoClickListener(PhotoReviewFragment f) {
        this.fragment = f;
    }
    @Override
    public void onClick(View v) {
        // With pictureLimit 5 and 5 rows, 5 < 5 fails and the limit toast shows instead.
        if (fragment.adapter.getItemCount() < fragment.pictureLimit) {
            if (fragment.callback != null) {
                fragment.callback.onRefresh();
            }
        } else {
            Toast.makeText(fragment.getActivity(), String.format(fragment.getString(R.string.photo_limit_exceeded), fragment.pictureLimit), Toast.LENGTH_SHORT).show();
        }
    }

}
