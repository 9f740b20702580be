/*
 * On confirming an unfollow, marks the user as not followed, sends the follow update, tracks the
 * event and updates the review snippet's follow control.
 */
package com.application.zomato.review.individual;

import android.content.DialogInterface;

import com.application.zomato.upload.UploadManager2;
import com.zomato.model2.UserDetails;

class UnfollowConfirmListener implements DialogInterface.OnClickListener {
    final UserDetails follower;
    final IndividualReview review;

    UnfollowConfirmListener(IndividualReview review,
                            UserDetails follower) {

        this.review = review;
        this.follower = follower;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {

        follower.setFollowStatus(false);
        // followStatus is set only when pageSource is "userpage"; pageSource must be non-null.
        if (review.pageSource.equals("userpage"))
            review.followStatus = true;
        // The second argument is 0 when getFollowedByBrowser is true and 1 otherwise.
        UploadManager2.setUserFollow(follower.getId(),
                follower.getFollowedByBrowser() ? 0 : 1);
        review.trackEvent("unfollow_foodie_dialog_confirm", "");
        review.reviewSnippet.setFollowUser(false);
    }

}
