/*
 * Records a picked sub-locality on the fragment, as the name the save check needs and as the id
 * the stored address carries. It then moves focus to the first vendor field so typing can
 * continue. A tap is ignored while mSubLocalityList is null or empty.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.library.zomato.ordering.R;

/**
 * Handles a pick from the sub-locality dropdown.
 */
class VendorAddUserAddressFragment$SubLocalityItemClickListener
  implements AdapterView.OnItemClickListener
{
  final VendorAddUserAddressFragment fragment;
  
  VendorAddUserAddressFragment$SubLocalityItemClickListener(VendorAddUserAddressFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The position indexes mSubLocalityList, which must match the order the dropdown shows.
    if ((this.fragment.mSubLocalityList != null) && (this.fragment.mSubLocalityList.size() > 0))
    {
      this.fragment.mUserSelectedSubLocality = this.fragment.mSubLocalityList.get(position).getName();
      // Removes any "required" error that SaveClickListener set on this input.
      this.fragment.mSubLocality.setError(null);
      this.fragment.mSubLocality.setText(this.fragment.mUserSelectedSubLocality);
      // Both name and id are written, because SaveClickListener needs an id of at least 1 and a
      // non-blank name before the pick counts.
      this.fragment.mUserSubLocality = this.fragment.mSubLocalityList.get(position).getId();
      // After a sub-locality is chosen, focus moves on to the first vendor field, when there is
      // one.
      if ((this.fragment.mVendorCitiesAndLocalitiesResponse != null) && (this.fragment.mVendorCitiesAndLocalitiesResponse.getVendorFields() != null) && (this.fragment.mVendorCitiesAndLocalitiesResponse.getVendorFields().size() > 0))
      {
        LinearLayout vendorFieldsLayout = (LinearLayout)this.fragment.mGetView.findViewById(R.id.vendor_fields_layout);
        if (vendorFieldsLayout.getChildCount() > 0) {
          // Child 0 is the first view added by addDynamicVendorFields, which belongs to vendor
          // field 0.
          vendorFieldsLayout.getChildAt(0).findViewById(R.id.vendor_field_text).requestFocus();
        }
      }
    }
  }
}
