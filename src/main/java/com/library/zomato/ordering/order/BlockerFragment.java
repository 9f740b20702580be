package com.library.zomato.ordering.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.order.ZomatoFragment;

/**
 * Shown over the ordering home when the server says the user is blocked from ordering; back
 * leaves ordering.
 */
public class BlockerFragment extends ZomatoFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ordering_blocker_fragment_layout, container, false);
    }

    @Override
    public boolean onBackPressed() {
        getActivity().setResult(android.app.Activity.RESULT_CANCELED);
        getActivity().finish();
        return true;
    }

    /** Results of screens opened from here are not handled here. */
    @Override
    public boolean onFragmentResult(Bundle result) {
        return false;
    }
}
