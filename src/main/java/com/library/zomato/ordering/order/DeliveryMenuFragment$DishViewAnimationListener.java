/*
 * Listens to the animation that brings in the dish detail view for one menu item. The start
 * callback sets the fragment's mImageDishViewVisible flag, and the end callback fills the view
 * through fillOrderDishInfo with the stored item. Repeat events are ignored.
 */
package com.library.zomato.ordering.order;

import android.view.animation.Animation;

import com.library.zomato.ordering.data.ZMenuItem;

/**
 * Fills in the dish details only after the animation ends, and raises the visibility flag as soon
 * as it starts.
 */
class DeliveryMenuFragment$DishViewAnimationListener implements Animation.AnimationListener {
    final DeliveryMenuFragment fragment;
    /**
     * Item whose details are filled in at the end, fixed when the listener is made.
     */
    final ZMenuItem item;

    DeliveryMenuFragment$DishViewAnimationListener(final DeliveryMenuFragment fragment, final ZMenuItem item) {
        this.fragment = fragment;
        this.item = item;
    }
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        this.fragment.fillOrderDishInfo(this.item);
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
        // The flag is set at start, not at end, so it is already true while the animation runs.
        this.fragment.mImageDishViewVisible = true;
    }
}
