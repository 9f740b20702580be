/*
 * Shows a banner ad inside a list row. bindAd takes the ad view for the row's position from the
 * adapter's shared list and moves it into this row's container.
 */
package com.application.zomato.collections;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

class AdViewHolder extends RecyclerView.ViewHolder {
    final CollectionAdapter adapter;
    private LinearLayout container;
    private AdView adView;

    public AdViewHolder(CollectionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        container = (LinearLayout) itemView;
    }

    /**
     * The position is only checked against the size of adapter.adViews. A null entry leaves the
     * container exactly as it was.
     */
    public void bindAd(int position) {
        if (adapter.adViews.size() > position) {
            adView = (AdView) adapter.adViews.get(position);

            if (adView != null) {
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }

                // A view can have only one parent, and addView would fail while the ad is still
                // attached elsewhere, such as an earlier row. Clearing that parent detaches the
                // ad, and with it any other children of that parent.
                LinearLayout adParent = (LinearLayout) adView.getParent();
                if (adParent != null) {
                    adParent.removeAllViews();
                }

                container.addView(adView);
            }
        }
    }
}
