/*
 * Inflates the code entry layout and wires its proceed button. A click reads the trimmed code and
 * rejects lengths outside 3 to 4 with an error on the field. Otherwise it hides the keyboard and
 * passes a copy of the fragment's arguments, plus card_cvv, to UploadManager.makeOnlineOrder.
 */
package com.library.zomato.ordering.payments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.paymentkitdroid.ZViewUtils;
import com.library.zomato.ordering.order.ZomatoFragment;

/**
 * Asks again for the security code of a saved card the gateway needs it for, then places the
 * order prepared by the payment screen (its arguments) with it.
 */
public class CardCVVFragment extends ZomatoFragment {

    /**
     * Set in onCreateView and read in onActivityCreated, which the fragment lifecycle calls
     * afterwards.
     */
    View mGetView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGetView = inflater.inflate(R.layout.ordering_card_cvv, container, false);
        return mGetView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Declared final so the click listener below can read the field.
        final EditText cvvField = (EditText) mGetView.findViewById(R.id.card_cvv);
        mGetView.findViewById(R.id.proceed_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cvv = cvvField.getText().toString().trim();
                // A copy, so adding card_cvv leaves the fragment's arguments unchanged and a
                // second click starts from them again.
                Bundle bundle = new Bundle(getArguments());
                // three digits, four for American Express cards
                if (cvv.length() < 3 || cvv.length() > 4) {
                    cvvField.setError("required");
                    return;
                }
                ZViewUtils.hideSoftKeyboard(getActivity());
                bundle.putString("card_cvv", cvv);
                UploadManager.makeOnlineOrder(getActivity(), bundle);
            }
        });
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
