/*
 * Fetches an earlier page of comments for one review in the background, merges it into that
 * review's comment list, and then refreshes the page's comment list and its load-more header.
 * Parameters arrive as an Object array holding the review id, pager position, start index and the
 * page's LinearLayout. loadComments runs off the main thread and writes the shared reviews list.
 * updateCommentList runs on the main thread afterwards and rebinds the CommentsAdapter wrapped
 * inside the list's HeaderViewListAdapter. The header is removed once the loaded count equals the
 * review's comment count; otherwise its spinner is replaced by an icon and a load-previous label.
 */
package com.application.zomato.review.individual;

import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

import java.util.ArrayList;
import java.util.List;

class LoadMoreCommentsTask extends AsyncTask {
	/**
	 * Sent as review_id in the request URL.
	 */
	int commentId;
	int pagerPosition;
	int startIndex;
	LinearLayout layout;
	final IndividualReview individualReview;

	LoadMoreCommentsTask(IndividualReview review) {
		super();
		individualReview = review;
	}

	@Override
	protected Object doInBackground(Object params[]) {
		return loadComments(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		updateCommentList((Boolean) result);
	}

	protected Boolean loadComments(Object params[]) {
		Boolean loaded = Boolean.valueOf(false);
		// params must hold Integer, Integer, Integer and LinearLayout in that order, or these
		// casts throw ClassCastException.
		commentId = ((Integer) params[0]).intValue();
		pagerPosition = ((Integer) params[1]).intValue();
		startIndex = ((Integer) params[2]).intValue();
		layout = (LinearLayout) params[3];
		ArrayList olderComments = (ArrayList) CacheManager.get(AppUtils.BASE_URL + "reviewcomments.json?&review_id=" + commentId
				+ "&start=" + startIndex + AppUtils.getUrlParams(individualReview.getApplicationContext()), "comments load more", -1);
		// A null result from CacheManager leaves loaded false, so only the header is reset
		// afterwards.
		if (olderComments != null) {
			// Older comments are put in front of the ones already loaded
			java.util.List comments = individualReview.reviews.get(pagerPosition).getComments();
			// The list returned by getComments is changed in place on the worker thread. For
			// example, with 10 comments loaded and 5 fetched, it becomes the 5 older ones followed
			// by the original 10.
			comments.addAll(0, olderComments);
			individualReview.reviews.get(pagerPosition).setComments(comments);
			loaded = Boolean.valueOf(true);
		}
		return loaded;
	}

	protected void updateCommentList(Boolean flag) {
		// Rebinding only happens after a successful load and while the page tagged with
		// pagerPosition is still in the pager. The adapter's currentPosition is forced to this
		// page before notifying, so getView's permission checks read the right review.
		if (flag.booleanValue() && individualReview.viewPager.findViewWithTag(Integer.valueOf(pagerPosition)) != null 
				&& individualReview.reviews != null && individualReview.reviews.get(pagerPosition) != null 
				&& individualReview.reviews.get(pagerPosition) != null 
				&& individualReview.reviews.get(pagerPosition).getComments() != null) {
			((CommentsAdapter) ((HeaderViewListAdapter) ((ListView) layout.findViewById(R.id.zreview_list)).getAdapter()).getWrappedAdapter()).setComments(
					individualReview.reviews.get(pagerPosition).getComments());
			((CommentsAdapter) ((HeaderViewListAdapter) ((ListView) layout.findViewById(R.id.zreview_list)).getAdapter()).getWrappedAdapter()).currentPosition = pagerPosition;
			((CommentsAdapter) ((HeaderViewListAdapter) ((ListView) layout.findViewById(R.id.zreview_list)).getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		}
		
		// This runs whether or not the load succeeded, so a failed load also returns the header
		// from its spinner to the tappable state.
		if (individualReview.viewPager.findViewWithTag(Integer.valueOf(pagerPosition)) != null 
				&& individualReview.viewPager.findViewWithTag(Integer.valueOf(pagerPosition)).findViewWithTag("load_more_header") != null) 
		{
			// For example, a review with 25 comments whose list now holds 25 loses the header,
			// while one holding 15 keeps it for another fetch.
			if (individualReview.reviews.get(pagerPosition).getComments().size() == individualReview.reviews.get(pagerPosition).getCommentsCount()) {
				View loadMoreHeader = individualReview.viewPager.findViewWithTag(Integer.valueOf(pagerPosition)).findViewWithTag("load_more_header");
				((ListView) individualReview.viewPager.findViewWithTag(Integer.valueOf(pagerPosition)).findViewById(R.id.zreview_list)).removeHeaderView(loadMoreHeader);
				((CommentsAdapter) ((HeaderViewListAdapter) ((ListView) individualReview.viewPager.findViewWithTag(Integer.valueOf(pagerPosition)).findViewById(R.id.zreview_list)).getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			} else {
				// The progress spinner is removed, and the text_view label is taken out and added
				// back after the new icon, so the icon sits before the label.
				View header = individualReview.viewPager.findViewWithTag(Integer.valueOf(pagerPosition)).findViewWithTag("load_more_header");
				View progress = header.findViewWithTag("progress");
				TextView loadImage = new TextView(individualReview.getApplicationContext());
				// The icon is a tenth of the screen width wide, which is 108 pixels on a
				// 1080-pixel screen.
				loadImage.setLayoutParams(new AbsListView.LayoutParams(individualReview.screenWidth / 10, ViewGroup.LayoutParams.WRAP_CONTENT));
				loadImage.setGravity(Gravity.CENTER);
				loadImage.setTypeface(FontCache.getTypeface(individualReview.getApplicationContext(), FontStyle.IconFont));
				// The unit is pixels, matching the pixel value from
				// getDimension.
				loadImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, individualReview.getResources().getDimension(R.dimen.size14));
				loadImage.setText("\u220F");
				loadImage.setTextColor(individualReview.getResources().getColor(ZTextView.blackColor));
				loadImage.setTag("load_image");
				TextView loadText = (TextView) header.findViewWithTag("text_view");
				loadText.setText(individualReview.getResources().getString(R.string.load_previous_comments));
				loadText.setTextColor(individualReview.getResources().getColor(ZTextView.blackColor));
				((LinearLayout) header).removeView(progress);
				((LinearLayout) header).removeView(loadText);
				((LinearLayout) header).addView(loadImage);
				((LinearLayout) header).addView(loadText);
			}
		}
	}
}
