/*
 * Grid tap callbacks: ImageClickListener calls onItemImageClick and LikeClickListener calls
 * onItemClick.
 */
package com.zomato.ui.android.CollectionViews;

import android.view.View;
import android.widget.ImageView;

public interface GridClickListener {
    void onItemImageClick(int position, View v, ImageView image);

    void onItemClick(int position, View v);
}
