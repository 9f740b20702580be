/*
 * Holder for selectable collection rows; the adapter attaches a fresh ItemClickListener to its
 * item view on each bind.
 */
package com.application.zomato.collections;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class SelectableViewHolder extends RecyclerView.ViewHolder {
    final AddCollectionsAdapter adapter;

    SelectableViewHolder(final AddCollectionsAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
