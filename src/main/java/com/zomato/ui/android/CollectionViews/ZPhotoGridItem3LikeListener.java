/*
 * Handles taps on the third like icon in one item layout of a ZPhotoGrid, reporting the stored
 * position and tapped view to the grid's onItemSelected when a listener is set.
 */
package com.zomato.ui.android.CollectionViews;

import android.view.View;
import android.widget.RelativeLayout;

import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.common.UiUtils;

class ZPhotoGridItem3LikeListener implements View.OnClickListener {

    final ZPhotoGrid grid;
    final RelativeLayout layout;
    final int position;

    ZPhotoGridItem3LikeListener(ZPhotoGrid grid, RelativeLayout layout, int position) {
        this.grid = grid;
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(grid.imageClickListener != null) {
            // The icon is looked up inside the stored layout at each click, and the cast requires
            // item_3_like to be an IconFont there.
            UiUtils.toggleHeartIcon(grid.getContext(), (IconFont) layout.findViewById(ViewIdResources.item_3_like), false);
            grid.imageClickListener.onItemSelected(position, view);
        }

    }

}
