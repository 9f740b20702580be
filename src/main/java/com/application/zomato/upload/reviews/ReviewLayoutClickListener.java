/*
 * A click on the review layout hides the review overlay and resets the review text container's
 * padding. It also reveals the tag prompt when photos are selected and both the photo strip and
 * the attach control are visible.
 */
package com.application.zomato.upload.reviews;

import android.view.View;

import com.application.zomato.R;
import com.zomato.core.utils.ResourceUtils;

class ReviewLayoutClickListener implements View.OnClickListener {

    final ReviewRestaurant activity;

    ReviewLayoutClickListener(final ReviewRestaurant activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View arg0) {

        if (!activity.selectedPhotos.isEmpty()
                && activity.findViewById(R.id.horiz_scroll) != null
                && activity.findViewById(R.id.horiz_scroll).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.attach_photo).getVisibility() == View.VISIBLE) {
            activity.findViewById(R.id.tag_at).setVisibility(View.VISIBLE);
        }
        activity.findViewById(R.id.review_overlay).setVisibility(View.GONE);
        // Side and bottom padding derive from padding_side. With 16 px, the padding becomes 16, 0,
        // 16, 48.
        final int padding = ResourceUtils.getDimensionPixelSize(R.dimen.padding_side);
        activity.findViewById(R.id.ReviewTextContainer).setPadding(padding, 0, padding,
                padding * 3);

    }
}
