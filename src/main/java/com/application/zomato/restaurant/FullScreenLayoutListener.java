/*
 * Runs after the next layout pass. It sizes and places the fragment's animationImage using the
 * fitted size and centered offset from computeLayout, then unregisters itself so later layouts do
 * not move the view again.
 */
package com.application.zomato.restaurant;

import android.view.ViewTreeObserver;

import com.zomato.ui.android.common.UiUtils;

class FullScreenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FullScreenPhotoFragment owner;

    FullScreenLayoutListener(FullScreenPhotoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        this.owner.setImageBounds(this.owner.offsetX, this.owner.offsetY, this.owner.imageWidth, this.owner.imageHeight);
        UiUtils.removeGlobalLayoutListener(this.owner.animationImage, this);
    }
}
