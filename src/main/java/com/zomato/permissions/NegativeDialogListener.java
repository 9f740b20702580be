/*
 * Negative-button listener for the rationale dialog; any click, whatever button, goes to the
 * callback's onNegativeButtonClick.
 */
package com.zomato.permissions;

import android.content.DialogInterface;

/**
 * The callback is dereferenced without a check, so it must be non-null.
 */
final class NegativeDialogListener implements DialogInterface.OnClickListener {
    final RationaleDialogCallback callback;

    NegativeDialogListener(RationaleDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onNegativeButtonClick();
    }
}
