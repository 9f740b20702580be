/*
 * The first-page loader for previously uploaded Zomato photos, built on UploadedPhotosLoader. It
 * switches the fragment between progress, grid and empty states, records the server's total count
 * and the next offset for paging, and builds a fresh SocialImageAdapter from the converted photos.
 * A failed request shows a retry view whose click reloads the fragment's content. A successful
 * empty response shows a no-photos message instead. LoadMorePhotosLoader later appends further
 * pages to the adapter built here.
 */
package com.application.zomato.upload.reviews;

import android.view.View;

import com.application.zomato.R;
import com.application.zomato.data.DeviceInfo;
import com.application.zomato.data.PhotosResponse;
import com.zomato.model.Photo2;
import com.zomato.zmultipleimagelibrary.SelectionLimit;

import java.util.ArrayList;

class TaggedPhotosLoader extends UploadedPhotosLoader {

    final SocialPhotosFragment fragment;

    TaggedPhotosLoader(final SocialPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void showLoading(final int offset, final int count) {
        // isFirstLoad stays true until the request ends, which keeps PhotoGridScrollListener from
        // starting another page.
        fragment.isFirstLoad = true;
        fragment.viewHolder.progressBar.setVisibility(View.VISIBLE);
        fragment.viewHolder.gridView.setVisibility(View.GONE);
        fragment.viewHolder.noContentView.setVisibility(View.GONE);
    }

    @Override
    protected void showEmpty(final int offset, final int count) {
        fragment.isFirstLoad = false;
        fragment.viewHolder.progressBar.setVisibility(View.GONE);
        fragment.viewHolder.gridView.setVisibility(View.GONE);
        // A failure shows empty-view type 1 with a retry listener.
        fragment.viewHolder.noContentView
                .setNoContentViewType(1);
        fragment.viewHolder.noContentView.setOnRefreshClickListener(new TaggedPhotosRetryClickListener(this));
        fragment.viewHolder.noContentView.setVisibility(View.VISIBLE);
        fragment.viewHolder.gridView.setVisibility(View.GONE);
    }

    @Override
    protected void showPhotos(final PhotosResponse response,
                              final int offset, final int count) {
        fragment.isFirstLoad = false;
        fragment.viewHolder.progressBar.setVisibility(View.GONE);
        // If the fragment has been detached, only the progress bar is hidden.
        if (fragment.isAdded()) {
            if (!response.getPhotos().isEmpty()) {

                // pendingCount is the total the server reports. With 40 photos, offset goes to 15,
                // then 30, then 45, and paging stops because 45 >= 40.
                fragment.pendingCount = response.getPhotosCount();
                fragment.offset += 15;

                final ArrayList<DeviceInfo> socialPhotos = new ArrayList<DeviceInfo>();
                for (final Photo2 photo : response.getPhotos()) {
                    final DeviceInfo info = new DeviceInfo(photo.getUrl(),
                            "TYPE_ZOMATO", photo.getId(),
                            "ZOMATO");
                    socialPhotos.add(info);
                }
                ArrayList<DeviceInfo> zomatoPhotos = fragment
                        .memorizerZomatoPhotos(socialPhotos);

                fragment.adapter = new SocialImageAdapter(
                        fragment.activity, zomatoPhotos);
                // The remaining picks exclude the device and Instagram selections already made.
                fragment.adapter.setMaxSelection(SelectionLimit.photoLimit
                        - fragment.devicePhotos.size()
                        - fragment.instagramPhotos.size());
                fragment.viewHolder.gridView.setVisibility(View.VISIBLE);
                if (fragment.activity != null) {
                    fragment.updateGridViewLayout(fragment.activity
                            .getResources().getConfiguration().orientation);
                }
                fragment.viewHolder.gridView
                        .setAdapter(fragment.adapter);
                fragment.adapter.notifyDataSetChanged();
                // Scroll paging is enabled only after the adapter is attached.
                fragment.bindScrollListener();

            } else {
                fragment.viewHolder.gridView.setVisibility(View.GONE);
                fragment.viewHolder.hintText.setVisibility(View.GONE);
                fragment.viewHolder.noContentView
                        .setNoContentViewType(2);
                fragment.viewHolder.noContentView
                        .setMessage(fragment
                                .getString(R.string.no_taggeduploaded_photos));
                fragment.viewHolder.noContentView.setVisibility(View.VISIBLE);
            }
        }
    }
}
