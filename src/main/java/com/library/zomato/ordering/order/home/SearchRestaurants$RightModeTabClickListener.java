/*
 * Handles taps on the right mode tab, using the same fragment state as the left-tab listener: the
 * tab flags, the preferred mode and the delivery and pickup flags. It marks the right tab as
 * selected and reads its label to choose the mode. It then restyles both tabs so the right one is
 * filled, and reloads the results list.
 */
package com.library.zomato.ordering.order.home;

import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.R;

/**
 * Selects the right mode tab, mirroring the left-tab handler with the two sides swapped.
 */
class SearchRestaurants$RightModeTabClickListener implements View.OnClickListener {
    final SearchRestaurants fragment;

    SearchRestaurants$RightModeTabClickListener(SearchRestaurants fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A tap on the tab that is already selected changes no flag or style and triggers no
        // reload.
        if (!this.fragment.isRightTabSelected) {
            this.fragment.isLeftTabSelected = false;
            this.fragment.isRightTabSelected = true;
            // Any label other than "delivery" is treated as pickup.
            if ("delivery".equalsIgnoreCase(((TextView) this.fragment.mGetView.findViewById(R.id.mode_right)).getText().toString())) {
                this.fragment.mPreferredMode = "delivery";
                this.fragment.isDelivery = true;
                this.fragment.isPickup = false;
            } else {
                this.fragment.mPreferredMode = "pickup";
                this.fragment.isDelivery = false;
                this.fragment.isPickup = true;
            }
            ((TextView) this.fragment.mGetView.findViewById(R.id.mode_right)).setTextColor(this.fragment.mActivity.getResources().getColor(R.color.color_white));
            ((TextView) this.fragment.mGetView.findViewById(R.id.mode_left)).setTextColor(this.fragment.mActivity.getResources().getColorStateList(R.color.z_red_feedback));
            // The fill and border drawables swap between the tabs, so the selected tab is always
            // the filled one.
            this.fragment.mGetView.findViewById(R.id.mode_right).setBackgroundDrawable(this.fragment.mActivity.getResources().getDrawable(R.drawable.ordersdk_red_fill_round_cornered_right));
            this.fragment.mGetView.findViewById(R.id.mode_left).setBackgroundDrawable(this.fragment.mActivity.getResources().getDrawable(R.drawable.ordersdk_red_border_round_cornered_left));
            // Reloads the results for the newly chosen mode.
            this.fragment.refresh(null, true, false);
        }
    }
}
