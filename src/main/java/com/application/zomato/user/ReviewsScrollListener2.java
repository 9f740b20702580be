/*
 * Pages in more reviews or blog posts for a user reviews task as the list scrolls. A load starts
 * when the last item is visible, fewer items are shown than the profile count, no load is running
 * and the end is not reached. It then sets the task's loadingMore flag and starts a
 * UserReviewsLoader with the number of reviews already in the adapter.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.widget.AbsListView;

import com.application.zomato.app.AppUtils;

class ReviewsScrollListener2 implements AbsListView.OnScrollListener {
    final UserReviewsTask task;

    ReviewsScrollListener2(UserReviewsTask task) {
        this.task = task;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        if (task.reviewType != null && task.reviewType.equals(AppUtils.BLOG_TYPE)&&task.userData!=null) {
            // Example: header, 5 posts and footer give totalItemCount 7, and 7 - 1 = 6 is below a
            // blogs count of 12, so a load starts.
            if (firstVisibleItem + visibleItemCount >= totalItemCount && (totalItemCount - 1<task.userData.getBlogsCount()) && !task.loadingMore && !task.endReached) {
                if (task.listView.getFooterViewsCount() == 1) {
                    task.loadingMore = true;
                    new UserReviewsLoader(task).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, task.adapter.reviews.size());
                }
            }
            else if(task.userData.getBlogsCount()==totalItemCount-1) {
            }
        }
        else if (task.userData!=null && (firstVisibleItem + visibleItemCount >= totalItemCount) && (totalItemCount - 2<task.userData.getReviewsCount()) && !task.loadingMore && !task.endReached) {

            if (task.listView.getFooterViewsCount() == 1) {
                task.loadingMore = true;
                new UserReviewsLoader(task).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, task.adapter.reviews.size());
            }
        }
        else if(task.userData!=null && task.userData.getReviewsCount()==totalItemCount-1) {
        }

        // Runs on every scroll callback, whichever branch was taken.
        task.callback.refreshCurrentTab();

    }
}
