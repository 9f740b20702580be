/*
 * Handles a tap on the first slot's like control in a ZPhotoGrid. When a photoClickListener is
 * set, it toggles the IconFont found at item_1_like in the layout, then passes the stored position
 * and the tapped view to onPhotoLikeClick.
 */
package com.zomato.ui.android.CollectionViews;

import android.view.View;
import android.widget.RelativeLayout;

import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.common.UiUtils;

class FirstItemLikeClickListener implements View.OnClickListener {
    final ZPhotoGrid grid;
    final RelativeLayout layout;
    final int position;

    FirstItemLikeClickListener(ZPhotoGrid grid, RelativeLayout layout, int index) {
        this.grid = grid;
        this.layout = layout;
        this.position = index;
    }

    @Override
    public void onClick(View view) {
        if (grid.photoClickListener != null) {
            // Without a listener the icon is not toggled either.
            UiUtils.toggleHeartIcon(grid.getContext(), (IconFont) layout.findViewById(ViewIdResources.item_1_like), false);
            grid.photoClickListener.onPhotoLikeClick(position, view);
        }
    }
}
