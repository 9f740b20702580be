/*
 * Drives the first load of Instagram photos into SocialPhotosFragment, turning each stage of an
 * InstagramFetchTask into a visibility state for the progress bar, grid, empty view and connect
 * prompt. isFirstLoad is true while a fetch runs, and PhotoGridScrollListener checks it before
 * requesting more. A non-empty result builds a fresh SocialImageAdapter and caps its selection by
 * the photos already chosen from other sources. It then lays out the grid and attaches the scroll
 * listener. A failure offers a retry that reloads the fragment's content, and revoked access shows
 * the connect prompt.
 */
package com.application.zomato.upload.reviews;

import android.view.View;

import com.application.zomato.R;
import com.application.zomato.data.DeviceInfo;
import com.application.zomato.upload.InstagramFetchTask;
import com.zomato.zmultipleimagelibrary.SelectionLimit;

import java.util.ArrayList;

class InstagramPhotosCallback extends InstagramFetchTask {

    final SocialPhotosFragment fragment;

    InstagramPhotosCallback(final SocialPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onFetchStart() {
        fragment.isFirstLoad = true;
        fragment.viewHolder.progressBar.setVisibility(View.VISIBLE);
        fragment.viewHolder.gridView.setVisibility(View.GONE);
        fragment.viewHolder.noContentView.setVisibility(View.GONE);
        fragment.viewHolder.instagramConnectContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onFetchFailed() {
        fragment.isFirstLoad = false;
        fragment.viewHolder.progressBar.setVisibility(View.GONE);
        fragment.viewHolder.gridView.setVisibility(View.GONE);
        // Empty-view type 1 is paired with a retry listener that calls loadContent again.
        fragment.viewHolder.noContentView
                .setNoContentViewType(1);
        fragment.viewHolder.noContentView.setOnRefreshClickListener(new InstagramRetryClickListener(this));
        fragment.viewHolder.noContentView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onAccessRevoked() {
        fragment.isFirstLoad = false;
        fragment.viewHolder.progressBar.setVisibility(View.GONE);
        fragment.viewHolder.gridView.setVisibility(View.GONE);
        fragment.viewHolder.noContentView.setVisibility(View.GONE);
        fragment.viewHolder.instagramConnectContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPhotosLoaded(final ArrayList<DeviceInfo> instagramPhotos, final boolean hasChanges,
                                  final String searchQuery) {
        fragment.isFirstLoad = false;
        fragment.viewHolder.progressBar.setVisibility(View.GONE);
        // The fetch can finish after the fragment is detached. In that case only the progress bar
        // is hidden.
        if (fragment.isAdded()) {
            if (!instagramPhotos.isEmpty()) {
                fragment.viewHolder.gridView.setVisibility(View.VISIBLE);
                // The scroll listener uses hasChanges and searchQuery to decide whether
                // searchPhotos should fetch more.
                fragment.hasChanges = hasChanges;
                fragment.searchQuery = searchQuery;
                // The adapter shows the list that memorizerPhotos returns, not the raw fetch
                // result.
                final ArrayList<DeviceInfo> photos = fragment
                        .memorizerPhotos(instagramPhotos);
                fragment.adapter = new SocialImageAdapter(
                        fragment.activity, photos);
                // The selection limit is shared across sources. For example, a photoLimit of 10
                // with 3 device photos and 2 Zomato photos already picked leaves 5 Instagram
                // picks.
                fragment.adapter.setMaxSelection(SelectionLimit.photoLimit
                        - fragment.devicePhotos.size()
                        - fragment.zomatoPhotos.size());
                fragment.viewHolder.gridView.setVisibility(View.VISIBLE);
                if (fragment.activity != null) {
                    // Grid columns are set for the current orientation before the adapter is
                    // attached.
                    fragment.updateGridViewLayout(fragment.activity
                            .getResources().getConfiguration().orientation);
                }
                fragment.viewHolder.gridView
                        .setAdapter(fragment.adapter);
                fragment.adapter.notifyDataSetChanged();
                // The scroll listener is bound only after the adapter is in place, so paging
                // starts with the grid populated.
                fragment.bindScrollListener();

            } else {
                // A successful but empty result shows empty-view type 2 with a no-photos message
                // and no retry, and hides the hint.
                fragment.viewHolder.noContentView
                        .setNoContentViewType(2);
                fragment.viewHolder.noContentView
                        .setMessage(fragment
                                .getString(R.string.no_instagram_photos));
                fragment.viewHolder.hintText.setVisibility(View.GONE);
                fragment.viewHolder.noContentView.setVisibility(View.VISIBLE);
                fragment.viewHolder.gridView.setVisibility(View.GONE);
            }
        }
    }
}
