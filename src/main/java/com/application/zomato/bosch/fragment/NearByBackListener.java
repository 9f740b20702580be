/*
 * Back button of the nearby list: pops the fragment back stack, resets the main activity's static
 * selectedTab to 0 and makes the main view visible again.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

import com.application.zomato.R;
import com.application.zomato.bosch.BoschMainActivity;

class NearByBackListener implements View.OnClickListener {
    final CarNearByFragment fragment;

    NearByBackListener(CarNearByFragment carNearByFragment) {
        this.fragment = carNearByFragment;
    }

    public void onClick(View arg0) {
        fragment.getActivity().getFragmentManager().popBackStack();
        BoschMainActivity.selectedTab = 0;
        fragment.getActivity().findViewById(R.id.bosch_main).setVisibility(View.VISIBLE);
    }
}
