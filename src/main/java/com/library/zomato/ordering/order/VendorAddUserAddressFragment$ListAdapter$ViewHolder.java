package com.library.zomato.ordering.order;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the row views so recycled rows skip findViewById.
 */
class VendorAddUserAddressFragment$ListAdapter$ViewHolder {
    LinearLayout container;
    TextView text;
    final VendorAddUserAddressFragment$ListAdapter this$1;

    VendorAddUserAddressFragment$ListAdapter$ViewHolder(VendorAddUserAddressFragment$ListAdapter vendorAddUserAddressFragment$ListAdapter) {
        this.this$1 = vendorAddUserAddressFragment$ListAdapter;
    }
}
