/*
 * Runnable that selects the last row of the activity's comment list, scrolling the bottom of the
 * list into view.
 */
package com.application.zomato.activities;

class ScrollToBottomTask implements Runnable{
    final ExpertStoryActivity activity;

    ScrollToBottomTask(ExpertStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.commentList.setSelection(activity.commentList.getCount()-1);
    }
}
