/*
 * Carries out row actions for PhotoReviewFragment. Edit and caption requests open
 * ImageFilterFragment or AddPhotoCaptionFragment inside fragment_container on the fragment's child
 * fragment manager, each with a back-stack entry so back removes it; the row index travels with
 * EditResultListener or SpanApplyListener to return the result. Removals store the adapter's new
 * list on the fragment, drop the same index from the activity's selected photos and show the empty
 * state once none remain.
 */
package com.application.zomato.upload.photos;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.data.ItemDetails;
import com.crashlytics.android.Crashlytics;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.zmultipleimagelibrary.models.Photo;

import java.util.ArrayList;
import java.util.HashMap;

class PhotoActionListenerImpl implements PhotoActionListener {

    final PhotoReviewFragment fragment;

    PhotoActionListenerImpl(PhotoReviewFragment f) {
        this.fragment = f;
    }

    @Override
    public void onEditPhoto(ItemDetails photo, int index) {
        ImageFilterFragment filterFragment = new ImageFilterFragment();
        Bundle bundle = new Bundle();
        // The image path is the ItemDetails title, which is how createUploadObjects stores each
        // path.
        bundle.putString("photo_upload_source", fragment.uploadSource);
        bundle.putString("imagePath", photo.getTitle());
        filterFragment.setArguments(bundle);
        // The index is the row position at tap time and comes back with the edited result.
        filterFragment.setCallback(new EditResultListener(this, photo, index));
        fragment.getChildFragmentManager().beginTransaction()
                .add(R.id.fragment_container, filterFragment, ImageFilterFragment.TAG)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onEditCaption(ItemDetails photo, SpannableStringBuilder caption, HashMap<StyleSpan, Integer> tagData, int index) {
        AddPhotoCaptionFragment captionFragment = new AddPhotoCaptionFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_IMAGE_PATH", photo.getTitle());
        args.putCharSequence("EXTRA_CAPTION_TEXT", caption);
        args.putSerializable("EXTRA_CAPTION_TAGS", tagData);
        captionFragment.setArguments(args);
        captionFragment.setCaptionCallback(new SpanApplyListener(this, index));
        JumboAnalytics.trackTap(fragment.activity, "tapped_caption_box", "edit_photo_page", fragment.uploadSource, "", "button_tap");
        fragment.getChildFragmentManager().beginTransaction()
                .add(R.id.fragment_container, captionFragment, AddPhotoCaptionFragment.TAG)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onPhotoRemoved(ItemDetails photo, ArrayList<ItemDetails> updatedList, int index) {
        try {
            // Points the fragment at the list the adapter already removed the photo from, so both
            // refer to the same list again.
            fragment.uploadObjects = updatedList;
            if (fragment.getActivity() instanceof PhotoUploadActivity) {
                ArrayList<Photo> selectedPhotos = ((PhotoUploadActivity) fragment.getActivity()).getSelectedPhotos();
                if (selectedPhotos != null) {
                    // remove(int) takes the deleted row's index, so selectedPhotos must stay in
                    // the same order as uploadObjects; an index past its end throws and is handled
                    // by the catch below.
                    selectedPhotos.remove(index);
                    if (selectedPhotos.size() == 0) {
                        fragment.showEmptyState();
                    }
                }
            }
        } catch(Exception e) {
            // Any failure in the steps above becomes a generic error toast and a logged exception
            // rather than a crash in the click handler.
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.err_occurred), Toast.LENGTH_SHORT).show();
            Crashlytics.logException(e);
        }
    }

}
