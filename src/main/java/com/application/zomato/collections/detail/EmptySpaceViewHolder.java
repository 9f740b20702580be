/*
 * Holds the spacer row placed after the restaurant rows; it binds no data.
 */
package com.application.zomato.collections.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmptySpaceViewHolder extends RecyclerView.ViewHolder {
    public EmptySpaceViewHolder(View itemView) {
        super(itemView);
    }
}
