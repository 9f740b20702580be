/*
 * Reacts when a pop animation on an offer card ends and picks the action from the id of the
 * animated view: share_layout shares the offer and save_layout toggles its saved state. Start and
 * settle events do nothing.
 */
package com.application.zomato.restaurant;

import android.view.View;

import com.application.zomato.R;
import com.zomato.model.Offer;
import com.zomato.ui.android.animation.PopAnimationCallback;

class CardActionListener implements PopAnimationCallback {
    final RestaurantPageFragment fragment;

    CardActionListener(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPopStart(final View anchor, final int pathway) {
    }

    @Override
    public void onPopEnd(final View anchor, final int pathway) {
        // Views with any other id fall through without an action.
        switch (anchor.getId()) {
            case R.id.share_layout:
                // Sharing needs an Offer in the view's tag, such as the one ShareOfferClick sets
                // before it animates. With no tag, nothing is shared.
                if (anchor.getTag() != null) {
                    fragment.sharePromo(((Offer) anchor.getTag()).getType());
                }
                break;
            case R.id.save_layout:
                fragment.toggleSaveOffer(anchor);
                break;
        }
    }

    @Override
    public void onPopSettled(final View anchor, final int pathway) {
    }
}
