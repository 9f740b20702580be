/*
 * Forwards a tap on a ZImageGrid item to the grid's gridClickListener as onItemImageClick, passing
 * the stored position, the tapped view and the stored ImageView. Taps are ignored while position
 * holds the unset value -2147483647 or no listener is set.
 */
package com.zomato.ui.android.CollectionViews;

import android.view.View;
import android.widget.ImageView;

class ImageClickListener implements View.OnClickListener {
    final ZImageGrid grid;
    public int position = -2147483647;
    public int index = -2147483647;
    public ImageView image;

    public ImageClickListener(ZImageGrid grid, int index, int position, ImageView image) {
        this.grid = grid;
        // The first int argument becomes position and the second becomes index; onClick reads only
        // position.
        this.position = index;
        this.image = image;
        this.index = position;
    }

    @Override
    public void onClick(View view) {
        if (position != -2147483647 && grid.gridClickListener != null) {
            grid.gridClickListener.onItemImageClick(position, view, image);
        }
    }
}
