package com.application.zomato.restaurant;

import android.content.DialogInterface;

import com.application.zomato.upload.UploadManager2;

/**
 * Delete confirmation: Yes deletes the photo on show, as the gallery's delete does; No only closes
 * the dialog.
 */
class NoOpDialogClickListener implements android.content.DialogInterface.OnClickListener
{
    final FullScreenPhotoFragment fragment;

    NoOpDialogClickListener(FullScreenPhotoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case DialogInterface.BUTTON_POSITIVE:
                UploadManager2.deletePhoto("" + fragment.position, fragment.photo.getId(), fragment.getActivity().getIntent().getIntExtra("restaurant_id", 0));
                break;
        }
    }
}
