/*
 * Layout listener that measures the window's visible frame on each layout pass and asks the
 * fragment to resize the suggestion list, with a 200 ms delayed relayout.
 */
package com.library.zomato.ordering.order;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class DeliveryAreaSelectionFragment$ListHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DeliveryAreaSelectionFragment fragment;

    DeliveryAreaSelectionFragment$ListHeightLayoutListener(DeliveryAreaSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        this.fragment.fragmentRootView.getWindowVisibleDisplayFrame(r);
        // For example, a visible frame from 75 to 1920 gives 1845 px; this shrinks while the
        // keyboard is open.
        this.fragment.setListViewHeights(r.bottom - r.top, 200);
    }
}
