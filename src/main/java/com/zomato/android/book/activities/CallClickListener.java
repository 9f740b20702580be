/*
 * Click handler that opens a deep link, built from the summary's restaurant id, through the device
 * URL opener.
 */
package com.zomato.android.book.activities;

import android.view.View;

import com.zomato.android.book.util.AppUtils;
import com.zomato.core.model.DeviceUtils;
import com.zomato.commons.utils.StringUtils;

class CallClickListener implements View.OnClickListener {

    final BookingSummary activity;

    CallClickListener(BookingSummary activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.restaurant != null) {
            String phoneDeepLink = AppUtils.restaurantDeepLink(activity.restaurant.getId());
            // Both a missing restaurant and an empty link end the click without any action.
            if (!StringUtils.isEmpty(phoneDeepLink)) {
                DeviceUtils.openUrl(activity, phoneDeepLink);
            }
        }
    }
}
