/*
 * Once an item view has been measured, sets the ZImageGrid's height to rowCount times that item's
 * measured height, then removes itself. For example, 3 rows of a 120 px item give 360 px. Holders
 * attach it at most once per grid, guarded by heightListenerAdded.
 */
package com.zomato.ui.android.CollectionViews;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class HeightAdjustListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ZImageGrid grid;
    private View view;

    public HeightAdjustListener(ZImageGrid grid, View view) {
        this.grid = grid;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        try {
            int height = grid.rowCount * view.getMeasuredHeight();
            grid.getLayoutParams().height = height;
            grid.setLayoutParams(grid.getLayoutParams());

            // removeOnGlobalLayoutListener exists only from Jelly Bean on; older releases need the
            // deprecated removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
