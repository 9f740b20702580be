/*
 * Guesses keyboard visibility on each global layout of the share fragment's root. It shows the
 * horizontal suggestion strip and its separator while the keyboard is up and the tag field has
 * focus. It hides both once the keyboard goes away.
 */
package com.application.zomato.upload.photos;

import android.view.View;
import android.view.ViewTreeObserver;

import com.application.zomato.R;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TagShareFragment owner;

    KeyboardVisibilityListener(TagShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        if (!owner.isAdded()) {
            return;
        }
        // The gap is the window height minus the root height minus a 48dp bar. For example, a
        // window of 1920, a root of 1100 and a bar of 144 give 676, so the keyboard branch runs.
        int heightDiff = owner.views.root.getRootView().getHeight() - owner.views.root.getHeight()
                - (int) owner.activity.getResources().getDimension(R.dimen.height48);
        if (heightDiff > 100) {

            // if more than 100 pixels, its probably a keyboard...
            if (owner.views.tagEditText.hasFocus()) {
                if (owner.views.horizScroll != null && owner.views.horizScroll.getVisibility() != View.VISIBLE) {
                    owner.views.horizScroll.setVisibility(View.VISIBLE);
                    owner.views.horizScrollSeparator.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (owner.views.horizScroll != null && owner.views.horizScroll.getVisibility() == View.VISIBLE) {
                owner.views.horizScroll.setVisibility(View.GONE);
                owner.views.horizScrollSeparator.setVisibility(View.GONE);
            }
        }
    }
}
