/*
 * Holds one city row's root layout and name label, kept as the row view's tag so recycled rows
 * skip view lookups.
 */
package com.library.zomato.ordering.order;

import android.widget.LinearLayout;
import android.widget.TextView;

class VendorAddUserAddressFragment$CityListAdapter$ViewHolder
{
  LinearLayout container;
  TextView text;
  final VendorAddUserAddressFragment$CityListAdapter adapter;
  
  VendorAddUserAddressFragment$CityListAdapter$ViewHolder(VendorAddUserAddressFragment$CityListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
