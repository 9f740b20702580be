/*
 * Handles the cancel button of the delete dialog by closing the dialog and hiding the delete
 * overlay on the page the pager is showing.
 */
package com.application.zomato.gallery;

import android.content.DialogInterface;
import android.view.View;

import com.application.zomato.R;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final ZGallery gallery;

    DeleteCancelListener(ZGallery zGallery) {
        this.gallery = zGallery;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        dialogInterface.cancel();
        // The page is found by a tag equal to its position boxed as an Integer, so each page must
        // carry that tag.
        this.gallery.viewPager.findViewWithTag(Integer.valueOf(this.gallery.viewPager.getCurrentItem())).findViewById(R.id.zphoto_delete_overlay).setVisibility(View.GONE);
    }
}
