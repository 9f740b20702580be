/*
 * When the scale-out animation finishes, this hides the tagging screen's root view and closes the
 * screen.
 */
package com.application.zomato.gallery;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the scale-out of the tagging screen: the view is hidden and the screen closes without its
 * own exit animation.
 */
class AnimationEndListener implements Animation.AnimationListener {
    final ZPhotoTagging photoTagging;
    final View root;

    AnimationEndListener(ZPhotoTagging photoTagging, View root) {
        this.photoTagging = photoTagging;
        this.root = root;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        root.setVisibility(View.GONE);
        photoTagging.finish();
        // Called after finish() with zero resources, so the default close transition does not play
        // on top of the finished scale-out.
        photoTagging.overridePendingTransition(0, 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
