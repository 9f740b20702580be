package com.application.zomato.review.individual;

import android.widget.ListView;

/**
 * Scrolls the list so its last row is in view.
 */
class ScrollToLastRowRunnable implements Runnable {
    private final ListView listView;
    final IndividualReview review;

    ScrollToLastRowRunnable(IndividualReview review, ListView listView) {

        this.review = review;
        this.listView = listView;
    }

    @Override
    public void run() {
        // Select the last row so it will scroll into view...
        listView.setSelection(listView.getCount() - 1);
    }
}
