/*
 * Fetches the next page of previously uploaded Zomato photos and appends it to the fragment's
 * existing adapter, using only the grid's loading footer as progress. Each fetched Photo2 becomes
 * a DeviceInfo marked TYPE_ZOMATO and passes through memorizerZomatoPhotos before it is added.
 */
package com.application.zomato.upload.reviews;

import android.view.View;

import com.application.zomato.data.DeviceInfo;
import com.application.zomato.data.PhotosResponse;
import com.zomato.model.Photo2;

import java.util.ArrayList;

class LoadMorePhotosLoader extends UploadedPhotosLoader {

    final SocialPhotosFragment fragment;

    LoadMorePhotosLoader(final SocialPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void showLoading(final int offset, final int count) {
        fragment.isFirstLoad = true;
        fragment.loadingFooter.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showEmpty(final int offset, final int count) {
        // An empty or failed page only hides the footer and leaves offset unchanged.
        fragment.isFirstLoad = false;
        fragment.loadingFooter.setVisibility(View.GONE);
    }

    @Override
    protected void showPhotos(final PhotosResponse response,
                              final int offset, final int count) {
        // offset advances by a fixed step of 15 per loaded page. PhotoGridScrollListener stops
        // requesting pages once offset reaches pendingCount.
        fragment.offset += 15;
        fragment.isFirstLoad = false;
        fragment.loadingFooter.setVisibility(View.GONE);

        final ArrayList<DeviceInfo> additionalZomatoPhotos = new ArrayList<DeviceInfo>();
        for (final Photo2 photo : response.getPhotos()) {
            final DeviceInfo info = new DeviceInfo(photo.getUrl(),
                    "TYPE_ZOMATO", photo.getId(),
                    "ZOMATO");
            additionalZomatoPhotos.add(info);
        }
        final ArrayList<DeviceInfo> photos = fragment
                .memorizerZomatoPhotos(additionalZomatoPhotos);
        // This appends to the adapter built by the first-page loader, so that adapter must already
        // exist.
        fragment.adapter.addItems(photos);
        fragment.adapter.notifyDataSetChanged();
    }
}
