/*
 * Finishes the hosting activity when the animator it listens to ends or is cancelled, so closing
 * does not depend on the animation running to completion.
 */
package com.application.zomato.restaurant;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FinishOnAnimationEndListener extends AnimatorListenerAdapter
{
    final FullScreenPhotoFragment fragment;

    FinishOnAnimationEndListener(FullScreenPhotoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
        super.onAnimationCancel(animation);
        fragment.getActivity().finish();
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
        fragment.getActivity().finish();
    }
}
