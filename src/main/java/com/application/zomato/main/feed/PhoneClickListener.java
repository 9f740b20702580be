/*
 * Starts a call to a feed row's restaurant, but only when calling is enabled and a restaurant is
 * bound.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.utils.CallHelper;
import com.zomato.permissions.PermissionHelper;

class PhoneClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final RestaurantDetails restaurant;
    final int position;

    PhoneClickListener(FeedAdapter adapter, RestaurantDetails restaurant, int pos) {
        this.adapter = adapter;
        this.restaurant = restaurant;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        //open dial popup
        if(AppUtils.callEnabled && restaurant != null) {
            String phone[] = new String[2];
            phone[0] = restaurant.getPhone();
            // A new CallHelper is stored on the adapter before the permission check, so the
            // adapter's callRestaurant works with this restaurant's number and id.
            adapter.callHelper = new CallHelper(adapter.activity, phone[0], restaurant.getId());
            // The call goes ahead here only when requestCallPhonePermission returns true;
            // otherwise this method does nothing more.
            if (PermissionHelper.requestCallPhonePermission(adapter.activity))
                adapter.callRestaurant(position);

        }
    }
}
