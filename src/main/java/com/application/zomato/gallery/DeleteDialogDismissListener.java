/*
 * Hides the delete overlay on the current pager page when the delete dialog is dismissed, so the
 * overlay goes away with the dialog.
 */
package com.application.zomato.gallery;

import android.content.DialogInterface;
import android.view.View;

import com.application.zomato.R;

class DeleteDialogDismissListener implements DialogInterface.OnDismissListener {
    final ZGallery gallery;

    DeleteDialogDismissListener(ZGallery zGallery) {
        this.gallery = zGallery;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        this.gallery.viewPager.findViewWithTag(Integer.valueOf(this.gallery.viewPager.getCurrentItem())).findViewById(R.id.zphoto_delete_overlay).setVisibility(View.GONE);
    }
}
