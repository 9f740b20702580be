package com.application.zomato.main.feed;

import android.animation.Animator;

import com.application.zomato.data.NewsfeedEntry;

import java.util.ArrayList;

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
    FeedFragment fragment = (FeedFragment) this.parent.feed.listener;
    ArrayList<NewsfeedEntry> items = fragment.showingMyFeed ? fragment.myFeedItems : fragment.localFeedItems;
    for (int i = 0; i < items.size(); i++)
    {
      if (items.get(i).getView() == this.parent.cardView)
      {
        this.parent.feed.listener.onItemRemoved(i);
        break;
      }
    }
  }

  public void onAnimationRepeat(Animator animator)
  {
  }

  public void onAnimationStart(Animator animator)
  {
  }
}
