/*
 * Touch handler on the shared panel container for the recommendations panel. Each touch outside
 * the entry animation starts the fragment's cross-fade with the margin the panel opened with.
 */
package com.application.zomato.bosch.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.application.zomato.R;

class RecommendationsTouchListener implements View.OnTouchListener {
    final RecommendationsClickListener clickListener;
    final int offset;

    RecommendationsTouchListener(RecommendationsClickListener recommendationsClickListener, int offset) {
        this.clickListener = recommendationsClickListener;
        this.offset = offset;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!this.clickListener.holder.fragment.animatingIn) {
            this.clickListener.holder.fragment.animateCrossFade(this.clickListener.holder.fragment.activity.findViewById(R.id.collection_reco_info_subcontainer), v, this.offset, (-this.clickListener.holder.fragment.screenWidth) / 16);
        }
        // Returning true consumes every touch, even those skipped while animatingIn is set.
        return true;
    }
}
