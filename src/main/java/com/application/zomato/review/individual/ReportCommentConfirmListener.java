/*
 * On confirmation, hides the comment's actions icon, marks the comment expanded and sends a delete
 * request for it, with the kind fixed as review_comment.
 */
package com.application.zomato.review.individual;

import android.content.DialogInterface;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.upload.UploadManager2;
import com.zomato.model.Comment2;

class ReportCommentConfirmListener implements DialogInterface.OnClickListener {
    final IndividualReview review;
    final View view;
    final Comment2 comment;
    final int reviewId;
    final int commentId;
    final int type;


    ReportCommentConfirmListener(IndividualReview review, View view,
                                 Comment2 comment, int reviewId, int commentId, int type) {

        this.review = review;
        this.view = view;
        this.comment = comment;
        this.reviewId = reviewId;
        this.commentId = commentId;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        view.findViewById(R.id.actions_icon).setVisibility(View.GONE);
        comment.setExpanded(true);
        // Ids and type are converted to strings by concatenation, e.g. reviewId 42 becomes "42".
        UploadManager2.deleteCommentById(reviewId
                        + "", commentId
                        + "",
                "review_comment", type
                        + "");

    }
}
