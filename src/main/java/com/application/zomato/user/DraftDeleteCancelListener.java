/*
 * Negative-button handler for the delete-draft confirmation dialog; a click only dismisses the
 * dialog, so the draft is kept.
 */
package com.application.zomato.user;

import android.content.DialogInterface;

class DraftDeleteCancelListener implements DialogInterface.OnClickListener {
    final DraftDeleteClickListener parent;

    DraftDeleteCancelListener(DraftDeleteClickListener draftDeleteClickListener) {
        this.parent = draftDeleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
