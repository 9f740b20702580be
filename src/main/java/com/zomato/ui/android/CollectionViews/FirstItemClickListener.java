/*
 * Reports a tap on the first slot of a ZPhotoGrid. The stored position and the item_1_image view
 * found in the given layout go to the grid's photoClickListener, and the tap is ignored while that
 * listener is null.
 */
package com.zomato.ui.android.CollectionViews;

import android.view.View;
import android.widget.RelativeLayout;

import com.zomato.ui.android.ViewIdResources;

class FirstItemClickListener implements View.OnClickListener {
    final ZPhotoGrid grid;
    final RelativeLayout layout;
    final int position;

    FirstItemClickListener(ZPhotoGrid grid, int index, RelativeLayout layout) {
        this.grid = grid;
        this.position = index;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (grid.photoClickListener != null) {
            grid.photoClickListener.onPhotoClick(position, layout.findViewById(ViewIdResources.item_1_image));
        }
    }
}
