/*
 * Handles the confirm button of the unfollow dialog. It clears the follow status and sends the
 * change through UploadManager2. It then logs the confirm event with the 1-based position and
 * shows the snippet as not followed.
 */
package com.application.zomato.main.feed;

import android.content.DialogInterface;

import com.application.zomato.upload.UploadManager2;
import com.zomato.model2.UserDetails;
import com.zomato.ui.android.Snippets.UserSnippet;

class UnfollowConfirmListener
  implements DialogInterface.OnClickListener
{
  final FeedAdapter feed;
  final UserDetails follower;
  final int position;
  final UserSnippet userSnippet;

  UnfollowConfirmListener(FeedAdapter feed, UserDetails follower, int position, UserSnippet userSnippet)
  {
    this.feed = feed;
    this.follower = follower;
    this.position = position;
    this.userSnippet = userSnippet;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    this.follower.setFollowStatus(false);
    // The value sent is 0 when getFollowedByBrowser is true and 1 otherwise, and it is read after
    // setFollowStatus(false) has run.
    UploadManager2.setUserFollow(this.follower.getId(), this.follower.getFollowedByBrowser() ? 0 : 1);
    this.feed.eventLogger.logEvent("unfollow_foodie_dialog_confirm", "", "" + (1 + this.position));
    this.userSnippet.setFollow(false);
  }
}
