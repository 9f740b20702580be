package com.library.zomato.ordering.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.CommonLib;
import com.library.zomato.ordering.order.ZomatoFragment;

/**
 * Starts a support chat about an order; without the chat service it says so and points to the
 * support call instead.
 */
public class ChatInitiationFragment extends ZomatoFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ordering_chat_intiation_fragment, container, false);
        if (!CommonLib.isKonotorEnabled) {
            ((TextView) view.findViewById(R.id.chat_support_text)).setText(R.string.Contact_Zomato);
        }
        return view;
    }

    /** Back is left to the host screen. */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /** Results of screens opened from here are not handled here. */
    @Override
    public boolean onFragmentResult(Bundle result) {
        return false;
    }
}
