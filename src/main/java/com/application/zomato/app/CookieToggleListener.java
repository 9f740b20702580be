/*
 * Reacts to stagingToggle. Checking it opens a dialog prefilled with AppUtils.cookieValue, whose
 * OK and Cancel buttons are CookieConfirmListener and CookieCancelListener; both hold this
 * listener to reach the fragment's views. Unchecking hides cookieLayout, and this is also the path
 * that Cancel triggers.
 */
package com.application.zomato.app;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;

import com.application.zomato.R;
import com.zomato.ui.android.EditTexts.EditTextStandard;

class CookieToggleListener implements CompoundButton.OnCheckedChangeListener {

    final DevOptionsFragment fragment;

    CookieToggleListener(DevOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            final EditTextStandard editText = new EditTextStandard(fragment.getActivity());

            final int padding_side = fragment.getActivity().getResources().getDimensionPixelOffset(R.dimen.padding_side);
            final int padding_bigger = fragment.getActivity().getResources().getDimensionPixelOffset(R.dimen.padding_bigger);
            // The bottom padding is half the top padding, using integer division: a top of 24 px
            // gives 12, and 25 also gives 12.
            editText.setPadding(padding_side, padding_bigger, padding_side, padding_bigger / 2);

            final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

            editText.setText(AppUtils.cookieValue);
            builder.setView(editText);
            // setCancelable(false) stops back presses and outside taps from dismissing the dialog.
            // The checked toggle can therefore only be resolved through one of the two buttons.
            builder.setCancelable(false)
                    .setPositiveButton("OK", new CookieConfirmListener(this, editText))
                    .setNegativeButton("Cancel", new CookieCancelListener(this, editText));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            fragment.viewHolder.cookieLayout.setVisibility(View.GONE);
        }
    }


}
