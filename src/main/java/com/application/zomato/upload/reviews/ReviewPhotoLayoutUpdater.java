/*
 * Runnable that fits the review layout to the selected photos, read through the listener's
 * activity. With photos present it shows the strip and sets the text container's bottom padding to
 * padding_big. If the horizontal scroll view is also visible, it hides every child of the tag bar,
 * then shows only the photo count, attach button and count container again.
 */
package com.application.zomato.upload.reviews;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.analytics.resources.ResourceUtils;

class ReviewPhotoLayoutUpdater implements Runnable {
    final DelayedActionListener listener;

    ReviewPhotoLayoutUpdater(DelayedActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.activity.selectedPhotos.size() > 0) {
            this.listener.activity.selectedPhotosContainer.setVisibility(View.VISIBLE);
            int pad = ResourceUtils.getDimensionPixelSize(R.dimen.padding_side);
            this.listener.activity.findViewById(R.id.ReviewTextContainer).setPadding(pad, 0, pad, ResourceUtils.getDimensionPixelSize(R.dimen.padding_big));
        }
        // Both the scroll view lookup and its visibility are checked, so the tag bar is left alone
        // when that view is absent or not visible.
        if (!this.listener.activity.selectedPhotos.isEmpty() && this.listener.activity.findViewById(R.id.horiz_scroll) != null && this.listener.activity.findViewById(R.id.horiz_scroll).getVisibility() == View.VISIBLE) {
            LinearLayout tag_container = (LinearLayout) this.listener.activity.findViewById(R.id.tag_container);
            for (int i = 0; i < tag_container.getChildCount(); i++) {
                tag_container.getChildAt(i).setVisibility(View.GONE);
            }
            tag_container.findViewById(R.id.photo_count).setVisibility(View.VISIBLE);
            ((TextView) tag_container.findViewById(R.id.photo_count)).setText(" " + this.listener.activity.getString(R.string.add_photos));
            tag_container.findViewById(R.id.attach_photo).setVisibility(View.VISIBLE);
            tag_container.findViewById(R.id.photoCountContainer).setVisibility(View.VISIBLE);
        }
    }
}
