/*
 * Holds the text view and container found in one inflated location row, so getView can reuse them
 * through the row's tag instead of looking them up again.
 */
package com.library.zomato.ordering.order;

import android.widget.LinearLayout;
import android.widget.TextView;

class VendorAddUserAddressFragment$ListAdapter$ViewHolder {
    LinearLayout container;
    TextView text;
    final VendorAddUserAddressFragment$ListAdapter adapter;

    VendorAddUserAddressFragment$ListAdapter$ViewHolder(VendorAddUserAddressFragment$ListAdapter vendorAddUserAddressFragment$ListAdapter) {
        this.adapter = vendorAddUserAddressFragment$ListAdapter;
    }
}
