/*
 * Toggles a management response between its full text and a 200-character preview, showing the
 * read-more marker only in the preview state.
 */
package com.application.zomato.review.individual;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;

class ReadMoreClickListener implements View.OnClickListener {
    private final String text;
    final IndividualReview review;

    ReadMoreClickListener(IndividualReview review, String text) {

        this.review = review;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // The marker's visibility holds the state: visible means truncated, so this branch
        // expands.
        if (v.findViewById(R.id.zreview_management_response_readmore)
                .getVisibility() == View.VISIBLE) {
            ((TextView) v.findViewById(R.id.zreview_managementResponse))
                    .setText(text);
            v.findViewById(R.id.zreview_management_response_readmore)
                    .setVisibility(View.GONE);

            // Expanded text gets side padding of one twentieth of the screen width, e.g. 54 px on
            // 1080 px.
            v.findViewById(R.id.zreview_managementResponse)
                    .setPadding(review.screenWidth / 20, 0,
                            review.screenWidth / 20, 0);
        } else {
            ((TextView) v.findViewById(R.id.zreview_managementResponse))
                    .setText(text.substring(0, 200) + "...");
            // Collapsing needs text of at least 200 characters for substring(0, 200); the padding
            // set on expand is kept.
            v.findViewById(R.id.zreview_management_response_readmore)
                    .setVisibility(View.VISIBLE);
        }

    }
}
