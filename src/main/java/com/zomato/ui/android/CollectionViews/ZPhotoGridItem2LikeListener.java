/*
 * Handles taps on the second like icon in one item layout of a ZPhotoGrid, reporting the stored
 * position and tapped view to the grid's onItemSelected when a listener is set.
 */
package com.zomato.ui.android.CollectionViews;

import android.view.View;
import android.widget.RelativeLayout;

import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.common.UiUtils;

class ZPhotoGridItem2LikeListener implements View.OnClickListener {

    final ZPhotoGrid grid;
    final RelativeLayout layout;
    final int position;

    ZPhotoGridItem2LikeListener(ZPhotoGrid grid, RelativeLayout layout, int position) {
        this.grid = grid;
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(grid.imageClickListener != null) {
            // The icon is looked up inside the stored layout at each click, and the cast requires
            // item_2_like to be an IconFont there.
            UiUtils.toggleHeartIcon(grid.getContext(), (IconFont) layout.findViewById(ViewIdResources.item_2_like), false);
            grid.imageClickListener.onItemSelected(position, view);
        }
    }

}
