/*
 * Delayed step that reveals the collections panel. If the fragment is still added, it makes the
 * shared container visible, starts the scale-in from the arrow margin and marks the panel as
 * expanded.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;
import com.application.zomato.R;

class CollectionRecoShowRunnable implements Runnable {
    final CollectionRecoClickListener clickListener;
    final int offset;

    CollectionRecoShowRunnable(CollectionRecoClickListener collectionRecoClickListener, int offset) {
        this.clickListener = collectionRecoClickListener;
        this.offset = offset;
    }

    @Override
    public void run() {
        // The fragment may have been detached during the 200 ms delay; in that case nothing is
        // shown.
        if (this.clickListener.holder.fragment.isAdded()) {
            this.clickListener.holder.fragment.activity.findViewById(R.id.collection_reco_info_container).setVisibility(View.VISIBLE);
            // animatingIn is set before the scale-in starts so touches are ignored until the
            // animation clears it.
            this.clickListener.holder.fragment.animatingIn = true;
            // On a 1080-pixel screen the second value is (-1080)/16 = -67, because Java integer
            // division truncates toward zero.
            this.clickListener.holder.fragment.animateScaleIn(this.clickListener.holder.fragment.activity.findViewById(R.id.collection_reco_info_subcontainer), this.offset, (-this.clickListener.holder.fragment.screenWidth) / 16);
            this.clickListener.holder.fragment.panelExpanded = true;
        }
    }
}
