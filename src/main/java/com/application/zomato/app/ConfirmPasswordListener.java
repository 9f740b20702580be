/*
 * Handles OK on the password prompt. The typed text is compared with a fixed string, and on any
 * mismatch crashlyticsToggle is unchecked, so the toggle stays on only for an exact,
 * case-sensitive match.
 */
package com.application.zomato.app;

import android.content.DialogInterface;

import com.zomato.ui.android.EditTexts.EditTextStandard;

class ConfirmPasswordListener implements DialogInterface.OnClickListener {

    final PasswordPromptListener owner;
    final EditTextStandard editText;

    ConfirmPasswordListener(PasswordPromptListener owner, EditTextStandard editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // String.valueOf turns a null text into the string "null" instead of throwing, so the
        // comparison below always runs.
        String out = String.valueOf(editText.getText());

        if (!"YOLO".equals(out)) {
            owner.fragment.viewHolder.crashlyticsToggle.setChecked(false);
        }

        AppUtils.hideKeyboard(owner.fragment.getActivity(), editText);
    }
}
