/*
 * Starts automatic location detection when the detect-location control is tapped, hiding the
 * keyboard, swapping the control's icon for a loader and tracking the tap.
 */
package com.application.zomato.activities;

import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.ui.android.IconFonts.IconFont;

class DetectLocationClickListener implements View.OnClickListener
{
    final SelectCity selectCity;
    
    DetectLocationClickListener(final SelectCity selectCity) {
        this.selectCity = selectCity;
    }
    
    @Override
    public void onClick(final View view) {
        // The flag is set before the check starts, so the check already sees auto-detect turned
        // on.
        this.selectCity.app.locationUpdater.autoDetect = true;
        this.selectCity.app.startLocationCheck(this.selectCity);
        this.selectCity.hideKeyboard();
        // The loader stays visible until other code resets it; LocationDialogClickListener, for
        // example, swaps the icon back.
        this.selectCity.findViewById(R.id.detect_location_loader).setVisibility(View.VISIBLE);
        ((IconFont)this.selectCity.findViewById(R.id.detect_location_icon)).setVisibility(View.GONE);
        AppUtils.log("SelectCity", "startLocationCheck");
        this.selectCity.trackCitySearch("tapped_auto_detect_location");
    }
}
