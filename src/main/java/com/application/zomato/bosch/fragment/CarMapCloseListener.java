/*
 * Closes the in-car map: it cancels any running nearby search, removes the fragment tagged "Map"
 * if there is one, pops the back stack, shows the main view again and sets isLocationSet to true.
 */
package com.application.zomato.bosch.fragment;

import android.app.FragmentManager;
import android.view.View;

import com.application.zomato.R;

class CarMapCloseListener implements View.OnClickListener {
    final CarMapFragment fragment;

    CarMapCloseListener(CarMapFragment carMapFragment) {
        this.fragment = carMapFragment;
    }

    public void onClick(View view) {
        // Cancelling with true may interrupt the fetch; the load task also checks isCancelled
        // before touching any views.
        if (this.fragment.nearbyTask != null) {
            this.fragment.nearbyTask.cancel(true);
        }
        FragmentManager mgr = this.fragment.getActivity().getFragmentManager();
        CarMapFragment frag = (CarMapFragment) mgr.findFragmentByTag("Map");
        if (frag != null) {
            mgr.beginTransaction().remove(frag).commit();
        }
        mgr.popBackStack();
        this.fragment.getActivity().findViewById(R.id.bosch_main).setVisibility(View.VISIBLE);
        this.fragment.isLocationSet = true;
    }
}
