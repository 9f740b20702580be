/*
 * Reacts to the image load. Success empties touchImageView and starts the fragment's transition
 * with animateTransition(false), while failure or cancellation finishes the activity.
 */
package com.application.zomato.restaurant;

import android.graphics.Bitmap;
import android.view.View;

import com.zomato.ui.android.image.ImageLoadingCallback;

class FinishOnImageLoadListener implements ImageLoadingCallback
{
    final FullScreenPhotoFragment fragment;

    FinishOnImageLoadListener(FullScreenPhotoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingCancelled(View view)
    {
        // getActivity() returns null once the fragment is detached, so the finish is skipped in
        // that case.
        if (fragment.getActivity() != null)
        {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onLoadingComplete(View view, Bitmap loadedImage)
    {
        fragment.touchImageView.setImageBitmap(null);
        fragment.animateTransition(false);
    }

    @Override
    public void onLoadingFailed(View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
    {
        if (fragment.getActivity() != null)
        {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onLoadingStarted(View view)
    {

    }
}
