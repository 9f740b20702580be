package com.application.zomato.restaurant;

import android.content.DialogInterface;

/**
 * Dialog listener whose switch has no cases, so every button does nothing.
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
        }
    }
}
