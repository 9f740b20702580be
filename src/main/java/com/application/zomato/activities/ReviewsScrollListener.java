/*
 * Adds paging on scroll to the four review lists of RestaurantReviews. When the last row becomes
 * visible, it subtracts the list's header row from the count. A tab loads more only if it is not
 * already loading, has items, shows fewer than the restaurant's total, has no view tagged "footer"
 * and has an adapter. It then marks the tab loading, sets sortTab, stores a request key from tab,
 * sortBy and sortOrder, starts a FilteredReviewsLoadTask and appends the tab's load-state item. At
 * most one tab load starts per call.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.widget.AbsListView;

class ReviewsScrollListener implements AbsListView.OnScrollListener
{
    final RestaurantReviews reviews;
    
    ReviewsScrollListener(RestaurantReviews restaurantReviews)
    {
        reviews = restaurantReviews;
    }

    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Reached when the visible range ends at the last row, for example first 15 plus 6 visible
        // against 21 total; a list with no rows is skipped.
        if(totalItemCount != 0 && firstVisibleItem + visibleItemCount >= totalItemCount)
        {
            // Header rows are not reviews, so leave them out of the count
            if(listView.equals(reviews.topReviewsList))
            {
                // Each tab has at most one header layout, so the correction is 0 or 1: 21 rows
                // with a header give 20 items.
                byte headerCount = ((byte)(reviews.topHeaderLayout == null ? 0 : 1));
                totalItemCount -= headerCount;
            } else
            if(listView.equals(reviews.networkReviewsList))
            {
                byte headerCount = ((byte)(reviews.networkHeaderLayout == null ? 0 : 1));
                totalItemCount -= headerCount;
            } else
            if(listView.equals(reviews.everyoneReviewsList))
            {
                byte headerCount = ((byte)(reviews.everyoneHeaderLayout == null ? 0 : 1));
                totalItemCount -= headerCount;
            } else
            if(listView.equals(reviews.blogsReviewsList))
            {
                byte headerCount = ((byte)(reviews.blogsHeaderLayout == null ? 0 : 1));
                totalItemCount -= headerCount;
            }
            // onScroll fires repeatedly while the list sits at its end, so topLoading, set below,
            // keeps a single load per trigger. The restaurant's top review count bounds paging: 20
            // shown of 35 loads more, while 35 of 35 stops.
            if(!reviews.topLoading && listView.equals(reviews.topReviewsList) && !reviews.restaurant.getSecondaryMenuItems().isEmpty() && totalItemCount < reviews.restaurant.getTopReviewsCount() && reviews.topReviewsList.findViewWithTag("footer") == null && reviews.topReviewsAdapter != null)
            {
                reviews.topLoading = true;
                reviews.sortTab = reviews.tabTop;
                reviews.topRequestKey = (new StringBuilder()).append("&type=").append(reviews.tabTop).append("&sort=").append(reviews.sortBy).append("&order=").append(reviews.sortOrder).toString();
                // The first value is the item count after the header correction, and the second is
                // 0.
                Integer loadParams[] = {
                    Integer.valueOf(totalItemCount), Integer.valueOf(0)
                };
                (new FilteredReviewsLoadTask(reviews)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loadParams);
                // The tab's shared load-state object gets state -1 and is then appended as the
                // last adapter entry.
                reviews.topLoadState.setState(-1);
                reviews.topReviewsAdapter.add(reviews.topLoadState);
            } else
            if(!reviews.networkLoading && listView.equals(reviews.networkReviewsList) && !reviews.restaurant.getRegularMenuItems().isEmpty() && totalItemCount < reviews.restaurant.getNetworkReviewsCount() && reviews.networkReviewsList.findViewWithTag("footer") == null && reviews.networkReviewsAdapter != null)
            {
                // The network, everyone and blogs branches repeat the top branch, each with its
                // own loading flag, total count, request key, adapter and load state.
                reviews.networkLoading = true;
                reviews.sortTab = reviews.tabNetwork;
                reviews.networkRequestKey = (new StringBuilder()).append("&type=").append(reviews.tabNetwork).append("&sort=").append(reviews.sortBy).append("&order=").append(reviews.sortOrder).toString();
                Integer loadParams[] = {
                    Integer.valueOf(totalItemCount), Integer.valueOf(0)
                };
                (new FilteredReviewsLoadTask(reviews)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loadParams);
                reviews.networkLoadState.setState(-1);
                reviews.networkReviewsAdapter.add(reviews.networkLoadState);
            } else
            if(!reviews.everyoneLoading && listView.equals(reviews.everyoneReviewsList) && !reviews.restaurant.getReviewsList().isEmpty() && totalItemCount < reviews.restaurant.getAllReviewsCount() && reviews.everyoneReviewsList.findViewWithTag("footer") == null && reviews.everyoneReviewsAdapter != null)
            {
                reviews.everyoneLoading = true;
                reviews.sortTab = reviews.tabEveryone;
                reviews.everyoneRequestKey = (new StringBuilder()).append("&type=").append(reviews.tabEveryone).append("&sort=").append(reviews.sortBy).append("&order=").append(reviews.sortOrder).toString();
                Integer loadParams[] = {
                    Integer.valueOf(totalItemCount), Integer.valueOf(0)
                };
                (new FilteredReviewsLoadTask(reviews)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loadParams);
                reviews.everyoneLoadState.setState(-1);
                reviews.everyoneReviewsAdapter.add(reviews.everyoneLoadState);
            } else
            if(!reviews.blogsLoading && listView.equals(reviews.blogsReviewsList) && !reviews.restaurant.getBlogPostsList().isEmpty() && totalItemCount < reviews.restaurant.getBlogPostsCount() && reviews.blogsReviewsList.findViewWithTag("footer") == null && reviews.blogsReviewsAdapter != null)
            {
                reviews.blogsLoading = true;
                reviews.sortTab = reviews.tabBlogs;
                reviews.blogsRequestKey = (new StringBuilder()).append("&type=").append(reviews.tabBlogs).append("&sort=").append(reviews.sortBy).append("&order=").append(reviews.sortOrder).toString();
                Integer loadParams[] = {
                    Integer.valueOf(totalItemCount), Integer.valueOf(0)
                };
                (new FilteredReviewsLoadTask(reviews)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loadParams);
                reviews.blogsLoadState.setState(-1);
                reviews.blogsReviewsAdapter.add(reviews.blogsLoadState);
            }
        }
    }

    public void onScrollStateChanged(AbsListView listView, int scrollState)
    {
    }
}
