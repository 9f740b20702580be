/*
 * Tap handler for an offer's save icon. A logged-in user gets an animation and a save or remove
 * request for the offer at this restaurant, and a logged-out user is sent to login. The tap is
 * recorded either way.
 */
package com.application.zomato.restaurant;

import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.model.Offer;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.animation.InteractionTracker;

class SaveOfferClick implements View.OnClickListener {
    final RestaurantPageFragment fragment;
    final IconFont font;
    final Offer item;

    SaveOfferClick(final RestaurantPageFragment fragment, final IconFont font, final Offer item) {
        super();
        this.fragment = fragment;
        this.font = font;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        String trackMessage = "saved_offer";
        if (AppUtils.isLoggedIn(fragment.activityContext)) {
            // The animation runs only for logged-in users.
            InteractionTracker.with(fragment.componentCallbacks).animate(v);
            int action = 1510; // 1510 saves the offer; 1511 removes an already saved one
            // Red icon text means the offer is currently saved, so the tap removes it. Red gives
            // action 1511 and "removed_offer", while any other color keeps 1510 and "saved_offer".
            if (font.getCurrentTextColor() == fragment.activity.getResources().getColor(R.color.color_red)) {
                action = 1511;
                trackMessage = "removed_offer";
            }
            UploadManager2.refreshUserState(item.getOfferId(),
                    action, fragment.resId);
        } else {
            AppUtils.openLogin(false, fragment.activity);
        }

        // Logged-out taps also reach this line and are recorded as saved_offer.
        fragment.trackButtonTap(trackMessage, fragment.triggerIdentifier);
    }
}
