package com.application.zomato.main.feed;

import android.animation.Animator;

/**
 * Reports the share card's position as selected once its fade-out ends.
 */
class ShareCardFadeOutListener
  implements Animator.AnimatorListener
{
  final ShareCardDismissClickListener parent;

  ShareCardFadeOutListener(ShareCardDismissClickListener parent)
  {
    this.parent = parent;
  }

  /**
   * A cancelled fade reports nothing; onAnimationEnd still follows per the Animator contract.
   */
  public void onAnimationCancel(Animator animator)
  {
  }

  public void onAnimationEnd(Animator animator)
  {
    this.parent.feed.listener.onItemSelected(this.parent.position);
  }

  public void onAnimationRepeat(Animator animator)
  {
  }

  public void onAnimationStart(Animator animator)
  {
  }
}
