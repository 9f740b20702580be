/*
 * Reopens a draft in ReviewRestaurant when its row is tapped, started for a result from MyDrafts,
 * then records a tap event through trackTap. Drafts tied to an existing review go through the edit
 * flow, and all others go through the write flow.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.application.zomato.upload.reviews.ReviewRestaurant;
import com.zomato.model.Review;

class DraftEditClickListener implements View.OnClickListener {
    final DraftsAdapter adapter;
    final ReviewDraft draft;

    DraftEditClickListener(DraftsAdapter adapter, ReviewDraft reviewDraft) {
        this.adapter = adapter;
        this.draft = reviewDraft;
    }

    @Override
    public void onClick(View view) {
        String event_name;
        if (this.draft != null) {
            Intent write_review_intent = new Intent(this.adapter.draftsPage, ReviewRestaurant.class);
            Bundle bundle = new Bundle();
            bundle.putInt("res_id", (int) this.draft.getRestaurantId());
            bundle.putString("res_name", this.draft.getRestaurantName());
            bundle.putString("trigger_identifier", "draft_page");
            // A positive review id marks a draft of an already posted review. In that case the
            // draft's fields are copied into a Review passed as user_review, and request code 101
            // is used; otherwise only the restaurant extras are sent, with code 2333.
            if (this.draft.getReviewId() > 0) {
                Review review = new Review();
                review.setRating(this.draft.getRating());
                // The draft's separator value is what fills the review's rating color.
                review.setRatingColor(this.draft.getSeparator());
                review.setIdValue(this.draft.getReviewId());
                review.setTagNames(this.draft.getMentions());
                review.setReviewText(this.draft.getReviewText());
                review.setWithNames(this.draft.getLinks());
                bundle.putSerializable("user_review", review);
                bundle.putInt("REQUEST_CODE", 101);
                write_review_intent.putExtras(bundle);
                this.adapter.draftsPage.startActivityForResult(write_review_intent, 101);
                event_name = "started_edit_review_flow";
            } else {
                bundle.putInt("REQUEST_CODE", 2333);
                write_review_intent.putExtras(bundle);
                this.adapter.draftsPage.startActivityForResult(write_review_intent, 2333);
                event_name = "started_write_review_flow";
            }
            // The event name records which of the two flows was started.
            this.adapter.draftsPage.trackTap(event_name, "");
        }
    }
}
