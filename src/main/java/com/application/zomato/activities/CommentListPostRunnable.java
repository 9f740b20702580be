/*
 * Moves the story's comment list to its last row, at index count minus one, when run.
 */
package com.application.zomato.activities;

class CommentListPostRunnable implements Runnable {
    final ExpertStoryActivity activity;

    CommentListPostRunnable(ExpertStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.commentList.setSelection(activity.commentList.getCount() - 1);
    }
}
