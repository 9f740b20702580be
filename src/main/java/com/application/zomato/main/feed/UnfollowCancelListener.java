/*
 * Handles the cancel button of the unfollow dialog. It closes the dialog without changing the
 * follow state and logs the cancel event with the row's 1-based position.
 */
package com.application.zomato.main.feed;

import android.content.DialogInterface;

class UnfollowCancelListener
  implements DialogInterface.OnClickListener
{
  final FeedAdapter feed;
  final int position;

  UnfollowCancelListener(FeedAdapter feed, int position)
  {
    this.feed = feed;
    this.position = position;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
    this.feed.eventLogger.logEvent("unfollow_foodie_dialog_cancel", "", "" + (1 + this.position));
  }
}
