/*
 * Dialog button handler on the SelectCity screen that shows the detect-location icon again and
 * hides its loader, undoing what DetectLocationClickListener shows while detection runs.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;
import android.view.View;

import com.application.zomato.R;

class LocationDialogClickListener implements DialogInterface.OnClickListener
{
    final SelectCity selectCity;
    
    LocationDialogClickListener(final SelectCity selectCity) {
        this.selectCity = selectCity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.selectCity.findViewById(R.id.detect_location_icon).setVisibility(View.VISIBLE);
        this.selectCity.findViewById(R.id.detect_location_loader).setVisibility(View.GONE);
    }
}
