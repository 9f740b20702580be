/*
 * Scrolls the fragment's scroll view to its bottom edge; scrollToBottom posts it, so it runs later
 * on the UI queue.
 */
package com.zomato.android.book.activities;

class ScrollToBottomRunnable implements Runnable{

    final BaseCheckAvailabilityFragment fragment;

    ScrollToBottomRunnable(BaseCheckAvailabilityFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.scrollTo(0, fragment.scrollView.getBottom());
    }
}
