/*
 * Checks the list when the user taps proceed: an empty list or any row flagged too small or badly
 * proportioned shows a toast, otherwise the fragment opens the tag-and-share screen.
 */
package com.application.zomato.upload.photos;

import android.view.View;
import android.widget.Toast;

import com.application.zomato.R;

class DoneClickListener implements View.OnClickListener {

    final PhotoReviewFragment fragment;

    DoneClickListener(PhotoReviewFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        if(fragment.adapter.getItemCount() == 0) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.user_self_photo_none), Toast.LENGTH_SHORT).show();
        } else {
            // The flags come from PhotoViewHolder.updateState, so they reflect each row as last
            // bound.
            if(!fragment.adapter.hasInvalidPhotos()) {
                fragment.showTagFragment();
            } else {
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.please_edit_unacceptable_photos), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
