/*
 * Handles clicks for the third item of one ZPhotoGrid layout: when the grid has a listener, it
 * finds item_3_image in the stored layout at click time and passes it, with the stored position,
 * to onItemLongPressed.
 */
package com.zomato.ui.android.CollectionViews;

import android.view.View;
import android.widget.RelativeLayout;

import com.zomato.ui.android.ViewIdResources;

class ZPhotoGridItem3ImageListener implements View.OnClickListener {

    final ZPhotoGrid grid;
    final int position;
    final RelativeLayout layout;

    ZPhotoGridItem3ImageListener(ZPhotoGrid grid, int position, RelativeLayout layout) {
        this.grid = grid;
        this.position = position;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if(grid.imageClickListener != null) {
            grid.imageClickListener.onItemLongPressed(position, layout.findViewById(ViewIdResources.item_3_image));
        }

    }

}
