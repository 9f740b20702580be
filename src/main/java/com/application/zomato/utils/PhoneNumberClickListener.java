/*
 * Row click handler. It stores the tapped number in the fragment's dialNumber, then calls
 * callRestaurant only when PermissionHelper.requestCallPhonePermission returns true; otherwise the
 * number just stays stored.
 */
package com.application.zomato.utils;

import android.view.View;

import com.zomato.permissions.PermissionHelper;

class PhoneNumberClickListener
implements View.OnClickListener {
    final PhoneNumberAdapter adapter;
    final String phone;

    PhoneNumberClickListener(PhoneNumberAdapter phoneNumberAdapter, String phone) {
        this.adapter = phoneNumberAdapter;
        this.phone = phone;
    }

    @Override
    public void onClick(View view) {
        this.adapter.fragment.dialNumber = this.phone;
        if (PermissionHelper.requestCallPhonePermission(this.adapter.fragment.getActivity())) {
            this.adapter.fragment.callRestaurant();
        }
    }
}
