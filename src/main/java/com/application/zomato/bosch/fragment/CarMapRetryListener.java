/*
 * Retry button on the map's no-data panel: when the network is available it hides the panel, shows
 * the map and the close button and runs the fragment's nearbyTask. With no network a tap does
 * nothing.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

class CarMapRetryListener implements View.OnClickListener {
    final CarMapFragment fragment;

    CarMapRetryListener(CarMapFragment carMapFragment) {
        this.fragment = carMapFragment;
    }

    public void onClick(View view) {
        if (AppUtils.isNetworkAvailable(this.fragment.getActivity().getApplicationContext())) {
            this.fragment.getActivity().findViewById(R.id.car_map_page_no_data_container).setVisibility(View.GONE);
            this.fragment.getActivity().findViewById(R.id.map).setVisibility(View.VISIBLE);
            this.fragment.getActivity().findViewById(R.id.close_action).setVisibility(View.VISIBLE);
            this.fragment.nearbyTask.execute(new Void[0]);
        }
    }
}
