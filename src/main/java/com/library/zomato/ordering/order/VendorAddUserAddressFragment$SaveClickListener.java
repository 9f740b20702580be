/*
 * Validates the add-address form when save is tapped and, only if every check passes, hands the
 * address to the upload manager's vendor store call. It reads the vendor field list from the
 * fragment's response and the field views built for it. It also reads the city, subzone and
 * sub-locality ids and names that the dropdown listeners keep on the fragment. The store call's
 * outcome reaches the fragment's upload callback, not this class.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.LinearLayout;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.data.VendorLocationResponse.VendorField;
import com.library.zomato.ordering.data.VendorUserAddress;
import com.zomato.ui.android.EditTexts.EditTextStandard;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Save-button handler that validates every address input, marks each bad one with an error, and
 * sends the store call only when all of them pass.
 */
class VendorAddUserAddressFragment$SaveClickListener
  implements View.OnClickListener
{
  final VendorAddUserAddressFragment fragment;
  
  VendorAddUserAddressFragment$SaveClickListener(VendorAddUserAddressFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    // The keyboard closes on every tap, whether or not the form then passes.
    this.fragment.hideKeyboard();
    // Every check below runs even after one fails, so all bad inputs show an error at once instead
    // of only the first.
    boolean valid = true;
    // Maps each vendor field's post parameter to its raw text. The stored address carries this
    // map, so values are sent untrimmed even though the checks below trim them.
    HashMap fieldValues = new HashMap();
    // Starts as an empty list rather than null, so the size test below skips the vendor field loop
    // when the response has no fields.
    ArrayList vendorFields = new ArrayList();
    // With no vendor field list from the response, the list stays empty and only city, subzone and
    // sub-locality are checked.
    if ((this.fragment.mVendorCitiesAndLocalitiesResponse != null) && (this.fragment.mVendorCitiesAndLocalitiesResponse.getVendorFields() != null) && (this.fragment.mVendorCitiesAndLocalitiesResponse.getVendorFields().size() > 0)) {
      vendorFields = this.fragment.mVendorCitiesAndLocalitiesResponse.getVendorFields();
    }
    if ((vendorFields != null) && (vendorFields.size() > 0))
    {
      // The children of this layout are the views addDynamicVendorFields inflated, one for each
      // vendor field.
      LinearLayout vendorFieldsLayout = (LinearLayout)this.fragment.mGetView.findViewById(R.id.vendor_fields_layout);
      // Collect each vendor field's value and check it against the field's min/max length
      for (int i = 0; i < vendorFieldsLayout.getChildCount(); i++)
      {
        View fieldView = vendorFieldsLayout.getChildAt(i);
        // Child i of the layout is paired with vendor field i, so the layout children must be in
        // the same order as the field list and no more numerous.
        fieldValues.put(((VendorField)vendorFields.get(i)).getVendorFieldPostParam(), ((EditTextStandard)fieldView.findViewById(R.id.vendor_field_text)).getText().toString());
        // A minimum length of zero or less makes the field optional, and neither the empty nor the
        // minimum check runs.
        if (((VendorField)vendorFields.get(i)).getVendorFieldMinLength() > 0)
        {
          // Blank is judged after trimming, so spaces alone count as missing. With a minimum of 3,
          // the text "  ab " trims to "ab" with length 2, so it passes this test and fails the
          // minimum test that follows.
          if ("".equals(((EditTextStandard)fieldView.findViewById(R.id.vendor_field_text)).getText().toString().trim()))
          {
            ((EditTextStandard)fieldView.findViewById(R.id.vendor_field_text)).setError("required");
            // valid only ever goes from true to false, so a single failure anywhere blocks the
            // store call.
            valid = false;
          }
          else if (((EditTextStandard)fieldView.findViewById(R.id.vendor_field_text)).getText().toString().trim().length() < ((VendorField)vendorFields.get(i)).getVendorFieldMinLength())
          {
            ((EditTextStandard)fieldView.findViewById(R.id.vendor_field_text)).setError(this.fragment.mActivity.getResources().getString(R.string.minimum_vendor_field_char_string, new Object[] { Integer.valueOf(((VendorField)vendorFields.get(i)).getVendorFieldMinLength()) }));
            valid = false;
          }
        }
        // The maximum check runs on every field; a field whose max length is 0 rejects any
        // non-blank text.
        if (((EditTextStandard)fieldView.findViewById(R.id.vendor_field_text)).getText().toString().trim().length() > ((VendorField)vendorFields.get(i)).getVendorFieldMaxLength())
        {
          ((EditTextStandard)fieldView.findViewById(R.id.vendor_field_text)).setError(this.fragment.mActivity.getResources().getString(R.string.maximum_vendor_field_char_string, new Object[] { Integer.valueOf(((VendorField)vendorFields.get(i)).getVendorFieldMaxLength()) }));
          valid = false;
        }
      }
    }
    // A city counts as chosen only with an id of at least 1 and a non-blank name, since the item
    // listener resets the id to 0.
    if ((this.fragment.mUserSelectedCity < 1) || (this.fragment.mUserSelectedCityName.trim().length() < 1))
    {
      // The error is shown on the city input itself.
      this.fragment.mAddressCity.setError("required");
      valid = false;
    }
    // The subzone id and name start as 0 and empty. SubzoneItemClickListener sets them together
    // from the picked suggestion.
    if ((this.fragment.mUserSelectedSubzone < 1) || (this.fragment.mUserSelectedSubzoneName.trim().length() < 1))
    {
      // SubzoneItemClickListener clears this error with setError(null) when a subzone is picked.
      this.fragment.mAddressSubzone.setError("required");
      valid = false;
    }
    // The sub-locality is required only while its view is visible.
    if ((this.fragment.mSubLocality.getVisibility() == View.VISIBLE) && ((this.fragment.mUserSubLocality < 1) || (this.fragment.mUserSelectedSubLocality.trim().length() < 1)))
    {
      this.fragment.mSubLocality.setError("required");
      valid = false;
    }
    // The address carries the subzone id, the sub-locality id, the vendor field map and the city
    // name, not the city id. The sub-locality id stays 0 when the sub-locality input is hidden and
    // nothing was picked.
    if (valid) {
      // The values map is keyed by each field's post parameter, so two fields with the same
      // parameter keep only the later value.
      UploadManager.makeVendorStoreCall(this.fragment.mActivity, this.fragment.vendorId, new VendorUserAddress(this.fragment.mUserSelectedSubzone, this.fragment.mUserSubLocality, fieldValues, this.fragment.mUserSelectedCityName));
    }
  }
}
