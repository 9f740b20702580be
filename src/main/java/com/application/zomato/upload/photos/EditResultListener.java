/*
 * Applies the result of editing one photo's caption and image. It pops the child fragment back
 * stack and restores the dark primary status bar colour. On success it writes the new image URL
 * and caption into the list item at the given position and redraws that row. It then mirrors the
 * caption onto the matching selected Photo of a hosting PhotoUploadActivity.
 */
package com.application.zomato.upload.photos;

import android.view.Window;

import com.application.zomato.R;
import com.application.zomato.data.ItemDetails;
import com.zomato.core.model.DeviceUtils;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.zmultipleimagelibrary.models.Photo;

import java.util.ArrayList;

class EditResultListener implements ResultListener {
    final PhotoActionListenerImpl outer;
    final ItemDetails photo;
    final int position;

    EditResultListener(PhotoActionListenerImpl outer, ItemDetails photo, int position) {
        this.outer = outer;
        this.photo = photo;
        this.position = position;
    }

    @Override
    public void onResult(boolean success, String caption, String imageUrl) {
        // Any IllegalStateException from the pop is swallowed, so the status bar and item updates
        // below still run.
        try {
            outer.fragment.getChildFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
            // state is already saved
        }
        if (DeviceUtils.isLollipopOrLater()) {
            Window window = outer.fragment.getActivity().getWindow();
            // Integer.MIN_VALUE is the bit of FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which the window
            // needs for setStatusBarColor to take effect.
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(outer.fragment.getResources().getColor(R.color.color_primary_dark));
            UiUtils.setStatusBarColor2(outer.fragment.activity, R.color.color_primary_dark);
        }
        if (success) {
            photo.footer = imageUrl;
            photo.setTitle(caption);
            outer.fragment.adapter.notifyItemChanged(position);
            if (outer.fragment.getActivity() instanceof PhotoUploadActivity) {
                ArrayList<Photo> list = ((PhotoUploadActivity) outer.fragment.getActivity()).getSelectedPhotos();
                if (list != null && !list.isEmpty()) {
                    // The adapter position also indexes the selected photos list, so both lists
                    // must share one order, or get throws IndexOutOfBoundsException.
                    Photo p = list.get(position);
                    p.setCaption(caption);
                    // Only the first edit changes the id. For id 5 the offset is random in
                    // 0..4995, because 5*1000-5+1 is 4996, so the new id falls in 5..5000.
                    if (!p.name.contains("_edited")) {
                        // random id between the current id and a thousand times it
                        p.setPhotoId(p.getPhotoId() + (int) (Math.random() * (p.getPhotoId() * 1000L - p.getPhotoId() + 1L)));
                    }

                    // The suffix is appended on every successful edit, while the check above only
                    // tests for its presence.
                    p.name = (p.name + "_edited");
                }

            }
        }
    }
}
