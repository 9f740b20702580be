package com.library.zomato.ordering.order.home;

import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.R;

/**
 * Selects the right mode tab, mirroring the left-tab handler with the two sides swapped.
 */
class SearchRestaurants$RightModeTabClickListener implements View.OnClickListener {
    final SearchRestaurants this$0;

    SearchRestaurants$RightModeTabClickListener(SearchRestaurants this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        if (!this.this$0.isRightTabSelected) {
            this.this$0.isLeftTabSelected = false;
            this.this$0.isRightTabSelected = true;
            // Any label other than "delivery" is treated as pickup.
            if ("delivery".equalsIgnoreCase(((TextView) this.this$0.mGetView.findViewById(R.id.mode_right)).getText().toString())) {
                this.this$0.mPreferredMode = "delivery";
                this.this$0.isDelivery = true;
                this.this$0.isPickup = false;
            } else {
                this.this$0.mPreferredMode = "pickup";
                this.this$0.isDelivery = false;
                this.this$0.isPickup = true;
            }
            ((TextView) this.this$0.mGetView.findViewById(R.id.mode_right)).setTextColor(this.this$0.mActivity.getResources().getColor(R.color.color_white));
            ((TextView) this.this$0.mGetView.findViewById(R.id.mode_left)).setTextColor(this.this$0.mActivity.getResources().getColorStateList(R.color.z_red_feedback));
            this.this$0.mGetView.findViewById(R.id.mode_right).setBackgroundDrawable(this.this$0.mActivity.getResources().getDrawable(R.drawable.ordersdk_red_fill_round_cornered_right));
            this.this$0.mGetView.findViewById(R.id.mode_left).setBackgroundDrawable(this.this$0.mActivity.getResources().getDrawable(R.drawable.ordersdk_red_border_round_cornered_left));
            // Reloads the results for the newly chosen mode.
            this.this$0.refresh(null, true, false);
        }
    }
}
