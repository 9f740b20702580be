/*
 * Receives the outcome of the static map load started by MapImageLoader. A failure hides the map's
 * container, a completed load with a bitmap marks the page's map as loaded, and start and cancel
 * events are ignored.
 */
package com.application.zomato.restaurant;

import android.graphics.Bitmap;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.image.ImageLoadingCallback;

class MapImageLoadListener implements ImageLoadingCallback {
    final MapImageLoader loader;

    MapImageLoadListener(MapImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoadingStarted(View view) {
    }

    @Override
    public void onLoadingCancelled(View v) {
    }

    @Override
    public void onLoadingFailed(View v, com.nostra13.universalimageloader.core.assist.FailReason reason) {
        View imgContainerLayout = this.loader.page.rootView.findViewById(R.id.address_map_image_container);
        if (imgContainerLayout != null) {
            // GONE rather than INVISIBLE, so a failed map leaves no empty space behind.
            imgContainerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingComplete(View v, Bitmap b) {
        // A completion without a bitmap leaves mapLoaded unchanged.
        if (b != null) {
            this.loader.page.mapLoaded = true;
        }
    }
}
