/*
 * On each global layout of the caption screen, estimates the keyboard height from the gap between
 * window and root heights. While that gap exceeds 100 px and the caption field has focus, the
 * suggestion strip is shown and the scroll container jumps to its bottom. Otherwise the strip is
 * hidden.
 */
package com.application.zomato.upload.photos;

import android.view.View;
import android.view.ViewTreeObserver;

import com.application.zomato.R;

class ScrollOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AddPhotoCaptionFragment owner;

    ScrollOnLayoutListener(AddPhotoCaptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        if (!owner.isAdded()) {
            return;
        }
        int totalHeight = owner.views.root.getRootView().getHeight();
        int keypadHeight = totalHeight - owner.views.root.getHeight()
                - (int) owner.getResources().getDimension(R.dimen.height48);
        if (keypadHeight > 100) {

            // if more than 100 pixels, its probably a keyboard...
            if (owner.views.captionEdit.hasFocus()) {
                if (owner.views.horizScroll != null && owner.views.horizScroll.getVisibility() != View.VISIBLE) {
                    owner.views.horizScroll.setVisibility(View.VISIBLE);
                }

                // The jump repeats on every such layout pass, so the end of the scroll content
                // stays in view while the keyboard is up.
                owner.views.scrollContainer.fullScroll(View.FOCUS_DOWN);
            }
        } else {
            if (owner.views.horizScroll != null && owner.views.horizScroll.getVisibility() == View.VISIBLE) {
                owner.views.horizScroll.setVisibility(View.GONE);
            }
        }
    }
}
