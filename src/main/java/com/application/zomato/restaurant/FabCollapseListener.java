/*
 * Runs a floating-button action once a collapse animation finishes. The target view is hidden,
 * then the page method for the chosen action code is called, and a tap event is tracked under the
 * shopfront plus-button source. Codes 1 to 4 select rating, photo upload, review writing and
 * add-to-collection.
 */
package com.application.zomato.restaurant;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.zomato.commons.helpers.StringUtils;

class FabCollapseListener extends AnimatorListenerAdapter {
    final RestaurantPageFragment page;
    final View target;
    /**
     * Action code; a value outside 1 to 4 only hides the target and tracks nothing.
     */
    final int action;

    FabCollapseListener(RestaurantPageFragment page, View target, int action) {
        this.page = page;
        this.target = target;
        this.action = action;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // GONE rather than INVISIBLE, so the target also stops taking layout space.
        target.setVisibility(View.GONE);
        String eventName = "";
        if (this.action == 1) {
            this.page.onRateClicked();
            eventName = "opened_rating_module";
        } else if (this.action == 2) {
            this.page.onAddPhotoFab();
            eventName = "started_photo_upload_flow";
        } else if (this.action == 3) {
            this.page.onWriteReviewFab();
            // This is read after onWriteReviewFab returns, so the event reports the review state
            // at that point. The edit event is used only when a restaurant exists, says it has the
            // user's review, and that review is non-null.
            if (this.page.restaurant == null || !this.page.restaurant.isHasMyReview() || this.page.restaurant.getMyReview() == null) {
                eventName = "started_write_review_flow";
            } else {
                eventName = "started_edit_review_flow";
            }
        } else if (this.action == 4) {
            this.page.addToCollectionsFromFab();
            eventName = "start_add_to_collection_flow";
        }
        // The name stays empty for unknown codes, which skips tracking.
        if (!StringUtils.isEmpty((CharSequence) eventName)) {
            this.page.trackButtonTap(eventName, "plus_button_shopfront");
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}
