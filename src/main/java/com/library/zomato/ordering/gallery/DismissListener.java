/*
 * removeDialog drops the activity's kept instance for id 101, so the next showDialog with that id
 * builds the dialog again through onCreateDialog.
 */
package com.library.zomato.ordering.gallery;

import android.content.DialogInterface;

/**
 * Lets the delete dialog be built again once it closed.
 */
class DismissListener implements DialogInterface.OnDismissListener {

    final ZGallery gallery;

    DismissListener(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        gallery.removeDialog(101);
    }
}
