package com.application.zomato.bosch.fragment;

import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

/**
 * Retries the map load only when the network is up; with no network a tap does nothing.
 */
class CarMapRetryListener implements View.OnClickListener {
    final CarMapFragment fragment;

    CarMapRetryListener(CarMapFragment carMapFragment) {
        this.fragment = carMapFragment;
    }

    public void onClick(View view) {
        if (AppUtils.isNetworkAvailable(this.fragment.getActivity().getApplicationContext())) {
            this.fragment.getActivity().findViewById(R.id.car_map_page_no_data_container).setVisibility(8);
            this.fragment.getActivity().findViewById(R.id.map).setVisibility(0);
            this.fragment.getActivity().findViewById(R.id.close_action).setVisibility(0);
            // An AsyncTask runs only once; executing a task that already ran throws
            // IllegalStateException.
            this.fragment.nearbyTask.execute(new Void[0]);
        }
    }
}
