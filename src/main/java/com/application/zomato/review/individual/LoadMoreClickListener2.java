/*
 * Handles a tap on a review's load-more row: swaps the row's icon for a small progress spinner,
 * relabels its text as loading, and asks the review screen to load more replies for the review at
 * the stored index.
 */
package com.application.zomato.review.individual;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.zomato.R;

class LoadMoreClickListener2 implements View.OnClickListener {
    final int index;
    final IndividualReview review;


    LoadMoreClickListener2(IndividualReview review, int index) {

        this.review = review;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The "progress" tag marks a load in flight, so further taps on the same row start no
        // second request.
        if (v.findViewWithTag("progress") == null) {
            ProgressBar progress = new ProgressBar(
                    review.getApplicationContext(),
                    null,
                    android.R.attr.progressBarStyleSmallInverse);
            // Spinner width is a tenth of the screen width, e.g. 108 px on a 1080 px screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(review.screenWidth / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
            progress.setLayoutParams(params);
            progress.setTag("progress");

            TextView textReplies = (TextView) v
                    .findViewWithTag("text_view");
            View fakeImage = v.findViewWithTag("load_image");

            ((LinearLayout) v).removeView(textReplies);
            ((LinearLayout) v).removeView(fakeImage);

            // The row must be a LinearLayout holding views tagged text_view and load_image; the
            // label is removed and re-added after the spinner so the spinner sits before it.
            textReplies.setText(review.getResources().getString(
                    R.string.loading_comments));

            ((LinearLayout) v).addView(progress);
            ((LinearLayout) v).addView(textReplies);

            review.loadMoreReplies(review.reviews.get(index).getIdValue(), index);
        }

    }
}
