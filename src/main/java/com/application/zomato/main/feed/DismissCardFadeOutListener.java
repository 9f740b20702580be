package com.application.zomato.main.feed;

import android.animation.Animator;

/**
 * Reports the card's position as removed once its fade-out ends.
 */
class DismissCardFadeOutListener
  implements Animator.AnimatorListener
{
  final DismissCardClickListener parent;

  DismissCardFadeOutListener(DismissCardClickListener parent)
  {
    this.parent = parent;
  }

  public void onAnimationCancel(Animator animator)
  {
  }

  public void onAnimationEnd(Animator animator)
  {
    // Positions are fixed at bind time, so they must still match the adapter when the fade ends.
    this.parent.feed.listener.onItemRemoved(this.parent.position);
  }

  public void onAnimationRepeat(Animator animator)
  {
  }

  public void onAnimationStart(Animator animator)
  {
  }
}
