/*
 * When the comment button is tapped, focuses the new-comment field, scrolls the list to its last
 * position, then shows the soft keyboard 200 ms later through ShowKeyboardRunnable, which reads
 * this listener's review and view fields.
 */
package com.application.zomato.review.individual;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.application.zomato.R;
import com.zomato.listeners.ClickListener;

class CommentButtonClickListener implements ClickListener {
    final View view;
    final IndividualReview review;
    final ListView listView;


    CommentButtonClickListener(IndividualReview review,
                               View view, ListView listView) {
        this.review = review;
        this.view = view;
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        if (view != null)
            view.findViewById(R.id.comment_new_text).requestFocus();
        if (listView != null)
            listView.smoothScrollToPosition(listView.getCount());
        // ShowKeyboardRunnable reads view and review from this listener when it runs, so both must
        // still be set after the delay.
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 200);
        review.trackEvent("start_review_comment", "");

    }

}
