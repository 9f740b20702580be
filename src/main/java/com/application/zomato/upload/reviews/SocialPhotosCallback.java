/*
 * Loads a further page of Instagram photos into SocialPhotosFragment's existing grid, using only
 * the loading footer to show progress. Unlike InstagramPhotosCallback it never creates an adapter,
 * so fragment.adapter must already have been set by the first-page callback.
 */
package com.application.zomato.upload.reviews;

import android.view.View;

import com.application.zomato.data.DeviceInfo;
import com.application.zomato.upload.InstagramFetchTask;

import java.util.ArrayList;

class SocialPhotosCallback extends InstagramFetchTask {

    final SocialPhotosFragment fragment;

    SocialPhotosCallback(SocialPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onFetchStart() {
        fragment.isFirstLoad = true;
        fragment.loadingFooter.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFetchFailed() {
        fragment.isFirstLoad = false;
        fragment.loadingFooter.setVisibility(View.GONE);
    }

    @Override
    protected void onAccessRevoked() {
        // Revoked access is handled like a failure here: the footer is hidden and the current grid
        // is kept.
        fragment.isFirstLoad = false;
        fragment.loadingFooter.setVisibility(View.GONE);
    }

    @Override
    protected void onPhotosLoaded(final ArrayList<DeviceInfo> instagramPhotos, final boolean hasChanges,
                                  final String searchQuery) {
        fragment.isFirstLoad = false;
        fragment.loadingFooter.setVisibility(View.GONE);
        // An empty page or a detached fragment leaves hasChanges and searchQuery unchanged, so the
        // earlier values keep governing further searches.
        if (fragment.isAdded() && !instagramPhotos.isEmpty()) {
            fragment.hasChanges = hasChanges;
            fragment.searchQuery = searchQuery;
            fragment.viewHolder.gridView.setVisibility(View.VISIBLE);
            final ArrayList<DeviceInfo> photos = fragment
                    .memorizerPhotos(instagramPhotos);

            fragment.adapter.addItems(photos);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
