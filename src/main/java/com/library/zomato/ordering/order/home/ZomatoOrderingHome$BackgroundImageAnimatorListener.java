/*
 * Listens to a background ImageView's property animation and holds that view. It empties the image
 * when the animation begins, and unregisters itself from the view's animator when the animation
 * ends.
 */
package com.library.zomato.ordering.order.home;

import android.animation.Animator;
import android.widget.ImageView;

/**
 * Animation listener that clears the background image at the start and detaches itself at the end.
 */
class ZomatoOrderingHome$BackgroundImageAnimatorListener
  implements Animator.AnimatorListener
{
  final ZomatoOrderingHome home;
  /**
   * The view whose animator this listener is attached to; setting that animator's listener to null
   * removes this instance.
   */
  final ImageView imageBackground;

  ZomatoOrderingHome$BackgroundImageAnimatorListener(ZomatoOrderingHome home, ImageView imageBackground)
  {
    this.home = home;
    this.imageBackground = imageBackground;
  }

  @Override
  public void onAnimationCancel(Animator animator)
  {
  }

  @Override
  public void onAnimationEnd(Animator animator)
  {
    // Removes the listener so later animations of this view do not run these callbacks again.
    this.imageBackground.animate().setListener(null);
  }

  @Override
  public void onAnimationRepeat(Animator animator)
  {
  }

  @Override
  public void onAnimationStart(Animator animator)
  {
    // Drops the old bitmap when the animation starts.
    this.imageBackground.setImageBitmap(null);
  }
}
