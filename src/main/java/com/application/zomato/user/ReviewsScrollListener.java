/*
 * Starts ReviewsPageLoadTask once the list is scrolled to its last item. The shown count is
 * compared with the user's blog count when reviewType equals AppUtils.BLOG_TYPE, and with the
 * review count otherwise. A load starts only if fewer items are shown than that total, isPaused
 * and isEmptyState are both unset, and the list has exactly one footer.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.widget.AbsListView;
import android.widget.ListView;

import com.application.zomato.app.AppUtils;

class ReviewsScrollListener implements AbsListView.OnScrollListener {
    final ListView listView;
    final MyReviews reviews;

    ReviewsScrollListener(MyReviews myReviews, ListView listView) {
        this.reviews = myReviews;
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.reviews.reviewType == null || !this.reviews.reviewType.equals(AppUtils.BLOG_TYPE)) {
            // totalItemCount includes the footer, so both the shown count and the offset are
            // totalItemCount - 1; with 11 items and 30 reviews, the next page starts at 10.
            if (firstVisibleItem + visibleItemCount < totalItemCount || totalItemCount - 1 >= this.reviews.user.getReviewsCount() || this.reviews.isPaused || this.reviews.isEmptyState) {
                if (this.reviews.user.getReviewsCount() != totalItemCount - 1) {
                }
            } else if (this.listView.getFooterViewsCount() == 1) {
                // isPaused is set before the task starts, so further scroll callbacks skip loading
                // until it is cleared.
                this.reviews.isPaused = true;
                new ReviewsPageLoadTask(this.reviews).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{totalItemCount - 1});
            }
        } else if (firstVisibleItem + visibleItemCount < totalItemCount || totalItemCount - 1 >= this.reviews.user.getBlogsCount() || this.reviews.isPaused || this.reviews.isEmptyState) {
            if (this.reviews.user.getBlogsCount() != totalItemCount - 1) {
            }
        } else if (this.listView.getFooterViewsCount() == 1) {
            this.reviews.isPaused = true;
            new ReviewsPageLoadTask(this.reviews).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{totalItemCount - 1});
        }
    }
}
