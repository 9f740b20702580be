/*
 * Listens for tab-notification broadcasts. When one reports delivery as unavailable for the
 * restaurant the fragment shows, it greys out the order button, relabels it as closed for online
 * orders and disables it. Broadcasts about other restaurants or other actions leave the button
 * unchanged.
 */
package com.application.zomato.restaurant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.application.zomato.R;
import com.zomato.core.model.NotificationItem;
import com.zomato.ui.android.Buttons.ZButton;

class DeliveryUnavailableReceiver extends BroadcastReceiver {
    final RestaurantPageFragment fragment;

    DeliveryUnavailableReceiver(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    // Disables the order button when this restaurant stops taking online orders
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Bundle handler = intent.getExtras();
        // The extra must be present, non-null and a NotificationItem. Any other payload is
        // ignored, and the cast below depends on these checks.
        if (handler != null && handler.containsKey("tabNotification") && handler.get("tabNotification") != null && handler.get("tabNotification") instanceof NotificationItem) {
            NotificationItem notification = (NotificationItem) handler.get("tabNotification");
            // The notification text carries the restaurant id as a string, so for id 1234 only the
            // text "1234" matches. Blank text, a different action or a null restaurant skips the
            // update.
            if (notification.getAction() != null && notification.getAction().equals("DELIVERY_UNAVAILABLE") && fragment.restaurant != null && notification.getText() != null && notification.getText().trim().length() > 0 && notification.getText().equals("" + fragment.restaurant.getId())) {
                ZButton button = (ZButton) fragment.rootView.findViewById(R.id.restaurant_order_cell);
                button.setText(fragment.activity.getResources().getString(R.string.closed_for_online_orders));
                button.setButtonCustomColor(fragment.activity.getResources().getColor(R.color.color_text_grey));
                // Once disabled, the button takes no further order taps.
                button.setEnabled(false);
            }
        }
    }
}
