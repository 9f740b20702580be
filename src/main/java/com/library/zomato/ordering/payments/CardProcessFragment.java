/*
 * Shows the processing layout and offers onKeyDown for the host to forward key presses. Only back
 * opens a confirmation dialog. Its yes button dismisses the dialog and finishes the activity,
 * while no only dismisses it.
 */
package com.library.zomato.ordering.payments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.order.ZomatoFragment;

/**
 * Shown while a card payment is being processed; back asks whether to cancel the transaction.
 */
public class CardProcessFragment extends ZomatoFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ordering_card_process, container, false);
    }

    /**
     * Not a framework callback; it runs only when the host activity calls it with the key code.
     */
    public void onKeyDown(int keyCode) {
        // Other keys are ignored, and a detached fragment has no activity to build the dialog on.
        if (keyCode != KeyEvent.KEYCODE_BACK || getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(getResources().getString(R.string.cancel_transaction))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Finishing the host activity is how the processing screen is left on yes.
                        getActivity().finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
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
