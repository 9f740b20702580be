/*
 * Finishes the close animation of CallOrderDialogFragment. When the animation ends, it clears the
 * fragment's animating flag and resets its state to 0. If the fragment is still added and visible,
 * it then hides the call layout and removes the fragment through a fragment transaction.
 */
package com.application.zomato.utils;

import android.view.View;
import android.view.animation.Animation;

import com.crashlytics.android.Crashlytics;

class DismissAnimationListener
implements Animation.AnimationListener {
    final CallOrderDialogFragment fragment;

    DismissAnimationListener(CallOrderDialogFragment callOrderDialogFragment) {
        this.fragment = callOrderDialogFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.isAnimating = false;
        this.fragment.state = 0;
        // A fragment that is already detached or hidden is left alone. An exception during removal
        // is printed and logged to Crashlytics instead of being thrown.
        if (this.fragment.isAdded() && this.fragment.isVisible()) {
            try {
                this.fragment.callLayout.setVisibility(View.GONE);
                this.fragment.getActivity().getSupportFragmentManager().beginTransaction().remove(this.fragment).commit();
                return;
            }
            catch (Exception exception) {
                exception.printStackTrace();
                Crashlytics.logException(exception);
                return;
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
