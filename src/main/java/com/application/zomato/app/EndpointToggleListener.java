/*
 * Reacts to endpointToggle. Checking it turns staging off, locks stagingToggle and opens a dialog
 * prefilled with a development URL, whose buttons are ApiUrlConfirmListener and
 * ApiUrlResetListener. Unchecking restores the default URL text and unlocks stagingToggle, again
 * leaving staging unchecked, so choosing a custom endpoint here always clears staging first.
 */
package com.application.zomato.app;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;

import com.application.zomato.R;
import com.zomato.ui.android.EditTexts.EditTextStandard;

class EndpointToggleListener implements CompoundButton.OnCheckedChangeListener {

    final DevOptionsFragment fragment;

    EndpointToggleListener(DevOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // If staging was on, unchecking it calls back into CookieToggleListener with false.
            // The explicit GONE two lines below covers the case where staging was already off and
            // no callback fires.
            fragment.viewHolder.stagingToggle.setChecked(false);
            fragment.viewHolder.stagingToggle.setEnabled(false);
            fragment.viewHolder.cookieLayout.setVisibility(View.GONE);

            final EditTextStandard editText = new EditTextStandard(fragment.getActivity());

            final int padding_side = fragment.getActivity().getResources().getDimensionPixelOffset(R.dimen.padding_side);
            final int padding_bigger = fragment.getActivity().getResources().getDimensionPixelOffset(R.dimen.padding_bigger);
            // Same padding rule as the cookie and password dialogs: the bottom is half the top.
            editText.setPadding(padding_side, padding_bigger, padding_side, padding_bigger / 2);

            final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

            editText.setText("http://xyz.devserver.example/api/");
            builder.setView(editText);
            builder.setCancelable(false)
                    .setPositiveButton("OK", new ApiUrlConfirmListener(this, editText))
                    .setNegativeButton("Cancel", new ApiUrlResetListener(this, editText));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            // Only the displayed text is reset here. SaveSettingsListener stores the default URL
            // anyway whenever endpointToggle is unchecked.
            fragment.viewHolder.endpointText.setText("https://api.foodguide.example/");
            fragment.viewHolder.stagingToggle.setEnabled(true);
            fragment.viewHolder.stagingToggle.setChecked(false);
            fragment.viewHolder.cookieLayout.setVisibility(View.GONE);
        }
    }
}
