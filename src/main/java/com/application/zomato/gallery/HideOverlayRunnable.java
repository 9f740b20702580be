/*
 * Hides the overlay of the image view held by the given GestureListener2 and clears that view's
 * overlayVisible flag.
 */
package com.application.zomato.gallery;

import android.view.View;
import android.view.ViewGroup;

class HideOverlayRunnable implements Runnable {

    final GestureListener2 gestureListener;

    HideOverlayRunnable(GestureListener2 listener)
    {
        this.gestureListener = listener;
    }

    @Override
    public void run()
    {
        if (this.gestureListener.view != null)
        {
            // The overlay is the second child of the image's parent
            ((ViewGroup)this.gestureListener.view.getParent()).getChildAt(1).setVisibility(View.INVISIBLE);
            this.gestureListener.view.overlayVisible = false;
        }
    }

}
