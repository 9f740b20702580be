/*
 * Holder for the loading row; its item view is a RelativeLayout whose first child is the
 * ZProgressView.
 */
package com.application.zomato.collections;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ProgressViewHolder extends RecyclerView.ViewHolder {
    final AddCollectionsAdapter adapter;

    ProgressViewHolder(final AddCollectionsAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
