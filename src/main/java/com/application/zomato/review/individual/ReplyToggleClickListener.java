/*
 * Expands or collapses a review's management reply thread, using the thread's own visibility as
 * the state. Expanding changes the label and arrow, shows the separator and thread, and shows a
 * padded load-more container and its separator if the review reports more comments than it holds.
 * Collapsing reverts the label and arrow and hides the thread and separator.
 */
package com.application.zomato.review.individual;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.model.Review;

class ReplyToggleClickListener implements View.OnClickListener {
    final LinearLayout layout;
    final Review item;
    final LinearLayout.LayoutParams layoutParams;
    final IndividualReview review;


    ReplyToggleClickListener(IndividualReview review, LinearLayout layout,
                             Review droidItem, LinearLayout.LayoutParams layoutParams) {

        this.review = review;
        this.layout = layout;
        this.item = droidItem;
        this.layoutParams = layoutParams;

    }

    @Override
    public void onClick(View v) {

        // Only GONE counts as collapsed; any other visibility takes the collapse branch.
        if (layout.findViewById(R.id.m_reply_thread).getVisibility() == View.GONE) {

            ((TextView) v.findViewById(R.id.view_management_replies))
                    .setText("Hide Replies");
            ((TextView) v.findViewById(R.id.managament_replies_arrow))
                    .setText("\u0178");
            layout.findViewById(R.id.zreview_separator3).setVisibility(
                    View.VISIBLE);
            layout.findViewById(R.id.m_reply_thread).setVisibility(View.VISIBLE);
            // Example: a count of 12 with 10 loaded shows load-more; 10 of 10 leaves it hidden.
            if (item.getManagementCommentsCount() > item
                    .getManagementComments().size()) {
                layout.findViewById(R.id.zreview_load_more_management_replies_container)
                        .setVisibility(View.VISIBLE);
                // Padding on every side is one twentieth of the screen width.
                layout.findViewById(R.id.zreview_load_more_management_replies_container)
                        .setPadding(review.screenWidth / 20,
                                review.screenWidth / 20,
                                review.screenWidth / 20, review.screenWidth / 20);

                // The layout params given to the constructor are applied to this separator.
                layout.findViewById(R.id.zreview_separator6).setLayoutParams(
                        layoutParams);

                layout.findViewById(R.id.zreview_separator6).setVisibility(View.VISIBLE);
            }
        } else {
            ((TextView) v.findViewById(R.id.view_management_replies))
                    .setText("View Replies");
            ((TextView) v.findViewById(R.id.managament_replies_arrow))
                    .setText("\u00fd");
            // The load-more container and zreview_separator6 are not changed here and keep their
            // last visibility.
            layout.findViewById(R.id.m_reply_thread).setVisibility(View.GONE);
            layout.findViewById(R.id.zreview_separator3).setVisibility(
                    View.GONE);

        }

    }

}
