/*
 * Has no view of its own. On first creation it launches ZFragmentContainerActivity with the
 * boolean extra DeliveryAreaSelectionFragment set to true.
 */
package com.library.zomato.ordering.order.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.library.zomato.ordering.order.ZFragmentContainerActivity;

/**
 * The hand-picked delivery location: opens the list of delivery areas to choose from.
 */
public class CategoriesFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, so restoring the fragment does not launch the activity a second
        // time.
        if (savedInstanceState == null) {
            Intent intent = new Intent(getActivity(), ZFragmentContainerActivity.class);
            intent.putExtra("DeliveryAreaSelectionFragment", true);
            startActivity(intent);
        }
    }
}
