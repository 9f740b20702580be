/*
 * Delayed step that reveals the recommendations panel while the fragment is still attached. It
 * shows the shared container, sets animatingIn so touches are ignored, starts the scale-in from
 * the arrow margin and marks the panel as expanded.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;
import com.application.zomato.R;

class RecommendationsShowRunnable implements Runnable {
    final RecommendationsClickListener clickListener;
    final int offset;

    RecommendationsShowRunnable(RecommendationsClickListener recommendationsClickListener, int offset) {
        this.clickListener = recommendationsClickListener;
        this.offset = offset;
    }

    @Override
    public void run() {
        // Skipped entirely when the fragment was detached during the 200 ms delay.
        if (this.clickListener.holder.fragment.isAdded()) {
            this.clickListener.holder.fragment.activity.findViewById(R.id.collection_reco_info_container).setVisibility(View.VISIBLE);
            this.clickListener.holder.fragment.animatingIn = true;
            this.clickListener.holder.fragment.animateScaleIn(this.clickListener.holder.fragment.activity.findViewById(R.id.collection_reco_info_subcontainer), this.offset, (-this.clickListener.holder.fragment.screenWidth) / 16);
            this.clickListener.holder.fragment.panelExpanded = true;
        }
    }
}
