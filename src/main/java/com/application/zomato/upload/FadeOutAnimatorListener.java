/*
 * Finishes the fade-out started by ImageDownloadTask. When it ends, it detaches itself from the
 * view's animator so later animations don't call it again, clears the task's view reference, drops
 * the bitmap and removes the view from its parent. The other callbacks do nothing.
 */
package com.application.zomato.upload;

import android.animation.Animator;
import android.view.ViewGroup;
import android.widget.ImageView;

class FadeOutAnimatorListener implements Animator.AnimatorListener {

    final ImageView imageView;
    final ImageDownloadTask task;

    FadeOutAnimatorListener(ImageDownloadTask task, ImageView imageView) {
        this.task = task;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationCancel(Animator arg0) {

    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        imageView.animate().setListener(null);
        task.imageView = null;
        imageView.setImageBitmap(null);
        ((ViewGroup) imageView.getParent()).removeView(imageView);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
