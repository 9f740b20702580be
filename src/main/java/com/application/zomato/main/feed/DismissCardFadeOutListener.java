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
    // Rows above the card may have come or gone since it was bound, so its place in the feed on
    // screen is looked up when the fade ends; a card already gone reports nothing.
    int position = ((FeedFragment) this.parent.feed.listener).shownPositionOf(this.parent.cardView);
    if (position >= 0)
    {
      this.parent.feed.listener.onItemRemoved(position);
    }
  }

  public void onAnimationRepeat(Animator animator)
  {
  }

  public void onAnimationStart(Animator animator)
  {
  }
}
