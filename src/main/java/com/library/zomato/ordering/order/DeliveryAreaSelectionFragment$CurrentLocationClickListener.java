/*
 * Click handler for the current-location row that starts a forced zone lookup through the shared
 * location helper once location permission is available. It shows a loader that the fragment's
 * location callbacks later hide.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.R;
import com.zomato.permissions.PermissionHelper;

class DeliveryAreaSelectionFragment$CurrentLocationClickListener implements View.OnClickListener {
    final DeliveryAreaSelectionFragment fragment;

    DeliveryAreaSelectionFragment$CurrentLocationClickListener(DeliveryAreaSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When the helper returns false, nothing starts here; the fragment's
        // onRequestPermissionsResult repeats these steps after a grant for request code 3.
        if (PermissionHelper.requestFragmentLocationPermission(this.fragment.mFragment)) {
            this.fragment.zapp.zll.forced = true;
            this.fragment.zapp.zll.getZone = true;
            this.fragment.zapp.startLocationCheck(this.fragment.mActivity);
            // Shows the loader until a location callback hides it.
            this.fragment.mGetView.findViewById(R.id.progress_loader).setVisibility(View.VISIBLE);
        }
    }
}
