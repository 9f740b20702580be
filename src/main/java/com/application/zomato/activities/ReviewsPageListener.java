/*
 * Reacts when the reviews pager settles on a tab. It sets the screen's sortTab to that tab and
 * shows the sort control when the tab already has items. Otherwise it hides the list behind its
 * progress view and starts a FilteredReviewsLoadTask. Tabs 0 to 3 map to top, network, everyone
 * and blogs, and each reads its own restaurant list and NoInternet flag; the first three also use
 * a NeedsRefresh flag. sortTab is always set before any load starts, and the other two pager
 * callbacks are empty.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.application.zomato.R;

class ReviewsPageListener implements ViewPager.OnPageChangeListener
{
    final RestaurantReviews reviews;
    
    ReviewsPageListener(RestaurantReviews restaurantReviews)
    {
        reviews = restaurantReviews;
    }

	public void onPageScrollStateChanged(int state) {
		// 0 is the idle state: the pager has settled on a page
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			switch (reviews.reviewsPager.getCurrentItem()) {
			case 0:
				reviews.sortTab = reviews.tabTop;
				// The tab is only refreshed for its sort control when it has items or
				// topNoInternet is set, and topNeedsRefresh is clear. Any other case, including a
				// set topNeedsRefresh, goes to the load branch.
				if ((!reviews.restaurant.getSecondaryMenuItems().isEmpty() || reviews.topNoInternet)
						&& !reviews.topNeedsRefresh) {
					if (!reviews.restaurant.getSecondaryMenuItems().isEmpty()) {
						if (reviews.customActionBarView != null)
							reviews.customActionBarView.findViewById(
									R.id.sort_container).setVisibility(View.VISIBLE);
					} else if (reviews.customActionBarView != null)
						reviews.customActionBarView.findViewById(
								R.id.sort_container).setVisibility(View.GONE);
				} else {
					reviews.topNeedsRefresh = false;
					if (reviews.customActionBarView != null)
						reviews.customActionBarView.findViewById(
								R.id.sort_container).setVisibility(View.GONE);
					if (reviews.topReviewsList != null) {

						// The list is hidden and the progress container in its parent is shown, so
						// the user sees loading instead of stale items.
						reviews.topReviewsList.setVisibility(View.GONE);
						((ViewGroup) reviews.topReviewsList.getParent())
								.findViewById(R.id.revlist_progress_contaner)
								.setVisibility(View.VISIBLE);

					}
					// Four zero values are passed, unlike the two-element array from
					// ReviewsScrollListener, whose first element is the number of items already
					// shown.
					Integer loadParams[] = { Integer.valueOf(0), Integer.valueOf(0),
							Integer.valueOf(0), Integer.valueOf(0) };
					(new FilteredReviewsLoadTask(reviews))
							.executeOnExecutor(
									android.os.AsyncTask.THREAD_POOL_EXECUTOR, loadParams);
					// Set once a load has started, so settling on this tab again takes the first
					// branch and starts no second load while topNeedsRefresh stays false.
					reviews.topNoInternet = true;
				}
				// Cleared on both branches so that one refresh request triggers at most one load.
				reviews.topNeedsRefresh = false;
				break;

			case 1:
				reviews.sortTab = reviews.tabNetwork;
				// Same pattern as the top tab, using the restaurant's regular menu items and the
				// network flags.
				if ((!reviews.restaurant.getRegularMenuItems().isEmpty() || reviews.networkNoInternet)
						&& !reviews.networkNeedsRefresh) {
					if (!reviews.restaurant.getRegularMenuItems().isEmpty()) {
						if (reviews.customActionBarView != null)
							reviews.customActionBarView.findViewById(
									R.id.sort_container).setVisibility(View.VISIBLE);
					} else if (reviews.customActionBarView != null)
						reviews.customActionBarView.findViewById(
								R.id.sort_container).setVisibility(View.GONE);
				} else {
					reviews.networkNeedsRefresh = false;
					if (reviews.customActionBarView != null)
						reviews.customActionBarView.findViewById(
								R.id.sort_container).setVisibility(View.GONE);
					if (reviews.networkReviewsList != null) {
						reviews.networkReviewsList.setVisibility(View.GONE);
						((ViewGroup) reviews.networkReviewsList.getParent())
								.findViewById(R.id.revlist_progress_contaner)
								.setVisibility(View.VISIBLE);
					}
					Integer loadParams[] = { Integer.valueOf(0), Integer.valueOf(0),
							Integer.valueOf(0), Integer.valueOf(0) };
					(new FilteredReviewsLoadTask(reviews))
							.executeOnExecutor(
									android.os.AsyncTask.THREAD_POOL_EXECUTOR, loadParams);
					// Prevents a repeat load on the next settle, as for the top tab.
					reviews.networkNoInternet = true;
				}
				reviews.networkNeedsRefresh = false;
				break;

			case 2:
				reviews.sortTab = reviews.tabEveryone;
				// Same pattern again, using the full reviews list and the everyone flags.
				if ((!reviews.restaurant.getReviewsList().isEmpty() || reviews.everyoneNoInternet)
						&& !reviews.everyoneNeedsRefresh) {

					if (!reviews.restaurant.getReviewsList().isEmpty()) {
						if (reviews.customActionBarView != null)
							reviews.customActionBarView.findViewById(
									R.id.sort_container).setVisibility(View.VISIBLE);
					} else if (reviews.customActionBarView != null)
						reviews.customActionBarView.findViewById(
								R.id.sort_container).setVisibility(View.GONE);
				} else {
					reviews.everyoneNeedsRefresh = false;
					if (reviews.customActionBarView != null)
						reviews.customActionBarView.findViewById(
								R.id.sort_container).setVisibility(View.GONE);
					if (reviews.everyoneReviewsList != null) {
						reviews.everyoneReviewsList.setVisibility(View.GONE);
						((ViewGroup) reviews.everyoneReviewsList.getParent())
								.findViewById(R.id.revlist_progress_contaner)
								.setVisibility(View.VISIBLE);
					}
					Integer loadParams[] = { Integer.valueOf(0), Integer.valueOf(0),
							Integer.valueOf(0), Integer.valueOf(0) };
					(new FilteredReviewsLoadTask(reviews))
							.executeOnExecutor(
									android.os.AsyncTask.THREAD_POOL_EXECUTOR, loadParams);
					reviews.everyoneNoInternet = true;
				}
				reviews.everyoneNeedsRefresh = false;
				break;

			case 3:
				reviews.sortTab = reviews.tabBlogs;
				// The blogs tab has no refresh flag, so once blog posts exist or blogsNoInternet
				// is set, settling here never starts another load.
				if (!reviews.restaurant.getBlogPostsList().isEmpty() || reviews.blogsNoInternet) {
					if (!reviews.restaurant.getBlogPostsList().isEmpty()) {
						if (reviews.customActionBarView != null)
							reviews.customActionBarView.findViewById(
									R.id.sort_container).setVisibility(View.VISIBLE);
					} else if (reviews.customActionBarView != null)
						reviews.customActionBarView.findViewById(
								R.id.sort_container).setVisibility(View.GONE);
				} else {
					if (reviews.customActionBarView != null)
						reviews.customActionBarView.findViewById(
								R.id.sort_container).setVisibility(View.GONE);
					if (reviews.blogsReviewsList != null) {
						reviews.blogsReviewsList.setVisibility(View.GONE);
						((ViewGroup) reviews.blogsReviewsList.getParent())
								.findViewById(R.id.revlist_progress_contaner)
								.setVisibility(View.VISIBLE);
					}
					Integer loadParams[] = { Integer.valueOf(0), Integer.valueOf(0),
							Integer.valueOf(0), Integer.valueOf(0) };
					(new FilteredReviewsLoadTask(reviews))
							.executeOnExecutor(
									android.os.AsyncTask.THREAD_POOL_EXECUTOR, loadParams);
					reviews.blogsNoInternet = true;

				}
				break;
			}
		}
	}

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    public void onPageSelected(int position)
    {
    }
}
