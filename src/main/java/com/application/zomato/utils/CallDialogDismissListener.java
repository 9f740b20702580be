/*
 * Cancel-button handler for the phone dialog that CallHelper builds; it only dismisses the dialog,
 * with no analytics and no change of state.
 */
package com.application.zomato.utils;

import android.content.DialogInterface;

class CallDialogDismissListener
implements DialogInterface.OnClickListener {
    final CallHelper helper;

    CallDialogDismissListener(CallHelper callHelper) {
        this.helper = callHelper;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
