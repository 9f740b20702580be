/*
 * Global layout listener that checks the root view's visible window frame while the overlay is not
 * closing. It asks the fragment to re-layout after 200 ms, passing the visible height when a
 * keyboard appears to be up and -1 otherwise.
 */
package com.application.zomato.searchLegacy;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final View rootView;
    final OverlaySearchFragment owner;

    KeyboardVisibilityListener(OverlaySearchFragment owner, View rootView) {
        this.owner = owner;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        if (!this.owner.closing) {
            Rect r = new Rect();
            this.rootView.getWindowVisibleDisplayFrame(r);
            // Keyboard is considered shown when it covers more than 30% of the root view
            if (this.rootView.getRootView().getHeight() - r.bottom > this.rootView.getRootView().getHeight() * 30 / 100) {
                // For example, a root height of 2000 with a visible bottom of 1200 leaves 800
                // hidden, which is above the 600 limit, so the height passed is 1200 minus top.
                this.owner.scheduleLayout(r.bottom - r.top, 200);
            } else {
                this.owner.scheduleLayout(-1, 200);
            }
        }
    }
}
