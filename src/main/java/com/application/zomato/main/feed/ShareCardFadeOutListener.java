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
    // Rows above the card may have come or gone since it was bound, so its place in the feed on
    // screen is looked up when the fade ends; a card already gone reports nothing.
    int position = ((FeedFragment) this.parent.feed.listener).shownPositionOf(this.parent.cardView);
    if (position >= 0)
    {
      this.parent.feed.listener.onItemSelected(position);
    }
  }

  public void onAnimationRepeat(Animator animator)
  {
  }

  public void onAnimationStart(Animator animator)
  {
  }
}
