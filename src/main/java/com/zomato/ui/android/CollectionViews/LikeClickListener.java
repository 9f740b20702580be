/*
 * Handles a tap on an item's like icon in a ZImageGrid. Unless position is the unset value or no
 * gridClickListener is set, it toggles the icon and reports the position through onItemClick.
 */
package com.zomato.ui.android.CollectionViews;

import android.view.View;

import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.common.UiUtils;

class LikeClickListener implements View.OnClickListener {
    final ZImageGrid grid;
    public int position = -2147483647;

    public LikeClickListener(ZImageGrid grid, int index) {
        this.grid = grid;
        this.position = index;
    }

    @Override
    public void onClick(View view) {
        if (position != -2147483647 && grid.gridClickListener != null) {
            // The tapped view itself is cast, so this listener must be attached to an IconFont.
            UiUtils.toggleHeartIcon(grid.getContext(), (IconFont) view, false);
            grid.gridClickListener.onItemClick(position, view);
        }
    }
}
