/*
 * Supplies one LinearLayout page per review to a ViewPager and starts the background work that
 * fills it. Pages are tagged with their position as an Integer, so a page already in the container
 * is reused instead of inflated again. When review ids are given, each page starts a
 * ReviewDetailTask, or shows a retry screen when offline. Without them, pages already marked
 * loaded are bound directly, known reviews without details start a ReviewDetailTask, and missing
 * reviews start a ReviewPageTask to fetch a batch. getItemPosition returns POSITION_NONE, so each
 * notifyDataSetChanged makes the pager rebuild its pages.
 */
package com.application.zomato.review.individual;

import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.model.Review;

class ReviewPagerAdapter extends PagerAdapter {
	final IndividualReview individualReview;

	ReviewPagerAdapter(IndividualReview review) {
		super();
		individualReview = review;
	}

	@Override
	public Object instantiateItem(ViewGroup viewgroup, int position) {
		LinearLayout layout;
		// Reusing a page found by its tag avoids a second view for the same position; only a newly
		// inflated page is added to the container at the end.
		if (viewgroup.findViewWithTag(Integer.valueOf(position)) == null) {
			layout = (LinearLayout) individualReview.inflater.inflate(
					R.layout.zreview, null);
			layout.setTag(Integer.valueOf(position));
			AppUtils.log("IndividualReview",
					"Review Layout not in collection");
		} else {
			layout = (LinearLayout) viewgroup.findViewWithTag(Integer
					.valueOf(position));
			AppUtils.log("IndividualReview", "Review Layout in collection");
		}
		// The spinner shows until a task fills the page.
		layout.findViewById(R.id.zreview_progress_container).setVisibility(View.VISIBLE);
		if (individualReview.hasReviewIds) {
			if (AppUtils.isNetworkAvailable(individualReview.getBaseContext())) {
				// With an empty id list every page uses the single reviewId. Otherwise the
				// position indexes reviewIds, which then needs an entry for each page position
				// requested.
				int reviewId = individualReview.reviewIds.size() > 0
						? individualReview.reviewIds.get(position).intValue()
						: individualReview.reviewId;
				Object taskParams[] = new Object[] { Integer.valueOf(position),
						Integer.valueOf(reviewId), layout };
				(new ReviewDetailTask(individualReview)).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, taskParams);
			} else {
				// Offline: shows the no-data message and a retry button instead of starting a
				// request.
				layout.findViewById(R.id.zreview_no_data_container)
						.setVisibility(View.VISIBLE);
				layout.findViewById(R.id.zreview_progress_container)
						.setVisibility(View.GONE);
				layout.findViewById(R.id.empty_text)
						.setPadding(individualReview.screenWidth / 20, 0,
								individualReview.screenWidth / 20,
								individualReview.screenWidth / 20);
				((TextView) layout.findViewById(R.id.empty_text))
						.setText(individualReview.getResources().getString(
								R.string.no_internet_message));
				View retryButton = layout.findViewById(R.id.zreview_no_data_retry);
				// The retry button is a square a seventh of the screen width, which is 154 pixels
				// for 1080.
				retryButton.getLayoutParams().height = individualReview.screenWidth / 7;
				retryButton.getLayoutParams().width = individualReview.screenWidth / 7;
				int reviewId = individualReview.reviewIds.size() > 0
						? individualReview.reviewIds.get(position).intValue()
						: individualReview.reviewId;
				// The same three parameters the online path would pass are kept, so a retry loads
				// exactly this page.
				final Object[] retryParams = { Integer.valueOf(position),
						Integer.valueOf(reviewId), layout };
				retryButton.setOnClickListener(new RetryClickListener(this, layout, retryParams));
			}
		} else {
			if (position < individualReview.reviews.size()) { 
				if (individualReview.reviews.get(position) != null) {
					// pageLoaded holds Booleans, and a null entry counts as not loaded, so the
					// detail task runs for it.
					if (individualReview.pageLoaded[position] != null && individualReview.pageLoaded[position]) {
						individualReview.setupCommentHeader(layout);
						individualReview.bindReviewPage(layout, position);
					} else {
						Object taskParams[] = { Integer.valueOf(position),
								Integer.valueOf(individualReview.reviews
										.get(position).getIdValue()), layout };
						(new ReviewDetailTask(individualReview)).executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, taskParams);
					}
				} else if (individualReview.reviews.get(position) == null) {
					// The batch starts one before the page and pageSource is 2, but both are
					// clamped near the start: position 0 gives start 0 and pageSource 1, position
					// 1 gives start 0 and 2, and position 5 gives start 4 and 2.
					int startPosition = 0;
					int pageSource = 2;
					if (position > 1) {
						startPosition = position - 1;
					}
					if (startPosition == 0) {
						pageSource = Math.min(2, position + 1);
					}
					int sourceId = 0;
					// sourceId is the restaurant id for respage, the subzone id for expertspage
					// and the user id for any other pageSource string.
					if (individualReview.pageSource.equals("respage")) {
						sourceId = individualReview.restaurantId;
					} else if (individualReview.pageSource.equals("expertspage")) {
						sourceId = individualReview.subzoneId;
					} else {
						sourceId = individualReview.userId;
					}
					Object pageParams[] = { Integer.valueOf(startPosition), Integer.valueOf(sourceId),
							layout, Integer.valueOf(0), Integer.valueOf(pageSource) };
					(new ReviewPageTask(individualReview)).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, pageParams);
				}
			} else if (position >=  individualReview.reviews.size()) {
				// Positions past the loaded list start a ReviewPageTask at the position itself,
				// with 1 and 2 as the last two parameters instead of 0 and the clamped value
				// above.
				int sourceId = 0;
				if (individualReview.pageSource
						.equals("respage")) {
					sourceId = individualReview.restaurantId;
				} else if (individualReview.pageSource.equals("expertspage")) {
					sourceId = individualReview.subzoneId;
				} else {
					sourceId = individualReview.userId;
				}
				Object pageParams[] = { Integer.valueOf(position), Integer.valueOf(sourceId),
						layout, Integer.valueOf(1), Integer.valueOf(2) };
				(new ReviewPageTask(individualReview)).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, pageParams);
			}
		}
				if (viewgroup.findViewWithTag(Integer.valueOf(position)) == null) {
					viewgroup.addView(layout);
				}
				return layout;
	}

	@Override
	public int getCount() {
		// The page count is totalReviewCount, which can exceed reviews.size(); pages past the list
		// take the branch that fetches more reviews.
		return individualReview.totalReviewCount;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		// The page object is always the LinearLayout returned by instantiateItem, which is why
		// this cast holds.
		container.removeView((LinearLayout) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void finishUpdate(ViewGroup container) {

	}

	@Override
	public Parcelable saveState() {
		// Returning null saves no pager state, and restoreState below ignores whatever it is
		// given.
		return null;
	}

	@Override
	public void startUpdate(ViewGroup container) {

	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		
	}

	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}
}
