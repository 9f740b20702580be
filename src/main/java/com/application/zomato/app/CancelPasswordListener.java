/*
 * Handles the Cancel button of the prompt that PasswordPromptListener opens. It unchecks
 * crashlyticsToggle, closes the dialog and hides the keyboard. The uncheck calls back into
 * PasswordPromptListener with false, which does nothing.
 */
package com.application.zomato.app;

import android.content.DialogInterface;

import com.zomato.ui.android.EditTexts.EditTextStandard;

class CancelPasswordListener implements DialogInterface.OnClickListener {

    final PasswordPromptListener owner;
    final EditTextStandard editText;

    CancelPasswordListener(PasswordPromptListener owner, EditTextStandard editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.viewHolder.crashlyticsToggle.setChecked(false);
        dialog.cancel();
        AppUtils.hideKeyboard(owner.fragment.getActivity(), editText);

    }
}
