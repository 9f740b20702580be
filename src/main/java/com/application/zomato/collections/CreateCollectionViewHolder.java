/*
 * Holds the list row that offers to create a collection. It finds the create layout inside the row
 * and keeps the adapter, but binds no data.
 */
package com.application.zomato.collections;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.application.zomato.R;

public class CreateCollectionViewHolder extends RecyclerView.ViewHolder {
    final CollectionAdapter adapter;
    private LinearLayout createLayout;

    public CreateCollectionViewHolder(CollectionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        createLayout = (LinearLayout) itemView.findViewById(R.id.create_collection_linear_layout);
    }
}
