/*
 * Touch handler on the shared panel container while the collections panel is shown. Each touch
 * outside the entry animation starts the fragment's cross-fade, using the margin the panel opened
 * with.
 */
package com.application.zomato.bosch.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.application.zomato.R;

class CollectionRecoTouchListener implements View.OnTouchListener {
    final CollectionRecoClickListener clickListener;
    final int offset;

    CollectionRecoTouchListener(CollectionRecoClickListener collectionRecoClickListener, int offset) {
        this.clickListener = collectionRecoClickListener;
        this.offset = offset;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!this.clickListener.holder.fragment.animatingIn) {
            this.clickListener.holder.fragment.animateCrossFade(this.clickListener.holder.fragment.activity.findViewById(R.id.collection_reco_info_subcontainer), v, this.offset, (-this.clickListener.holder.fragment.screenWidth) / 16);
        }
        // Every touch is consumed, including those skipped while animatingIn is set, so views
        // beneath the container receive none.
        return true;
    }
}
