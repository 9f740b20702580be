/*
 * Reacts to crashlyticsToggle. Checking it opens a dialog with an empty password field, wired to
 * ConfirmPasswordListener and CancelPasswordListener; both hold this listener to reach the
 * fragment. Unchecking does nothing here, so the setChecked(false) calls made by those listeners
 * end without any further effect.
 */
package com.application.zomato.app;

import android.support.v7.app.AlertDialog;
import android.widget.CompoundButton;

import com.application.zomato.R;
import com.zomato.ui.android.EditTexts.EditTextStandard;

class PasswordPromptListener implements CompoundButton.OnCheckedChangeListener {

    final DevOptionsFragment fragment;

    PasswordPromptListener(DevOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            final EditTextStandard editText = new EditTextStandard(fragment.getActivity());

            final int padding_side = fragment.getActivity().getResources().getDimensionPixelOffset(R.dimen.padding_side);
            final int padding_bigger = fragment.getActivity().getResources().getDimensionPixelOffset(R.dimen.padding_bigger);
            editText.setPadding(padding_side, padding_bigger, padding_side, padding_bigger / 2);

            final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

            // Only a hint is set, so the field starts empty and ConfirmPasswordListener compares
            // exactly what was typed.
            editText.setHint("Password");
            builder.setView(editText);
            // Because the dialog is not cancelable, the toggle's checked state is settled only by
            // OK or Cancel.
            builder.setCancelable(false)
                    .setPositiveButton("OK", new ConfirmPasswordListener(this, editText))
                    .setNegativeButton("Cancel", new CancelPasswordListener(this, editText));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }

    }


}
