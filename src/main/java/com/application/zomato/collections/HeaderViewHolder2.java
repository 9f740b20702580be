/*
 * Holder for section header rows; the adapter sets the title by casting its item view to
 * ZTextView.
 */
package com.application.zomato.collections;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class HeaderViewHolder2 extends RecyclerView.ViewHolder {
    final AddCollectionsAdapter adapter;

    HeaderViewHolder2(final AddCollectionsAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
