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
import com.zomato.model.Review;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads an older page of comments for one review and prepends them, then updates the list and its
 * "load previous" header on the UI thread.
 */
class LoadMoreCommentsTask extends AsyncTask {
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
	protected Object doInBackground(Object aobj[]) {
		return loadComments(aobj);
	}

	@Override
	protected void onPostExecute(Object obj) {
		updateCommentList((Boolean) obj);
	}

	protected Boolean loadComments(Object aobj[]) {
		Boolean flag = Boolean.valueOf(false);
		// Expects params in order: review id, pager position, start offset, and the page layout; a
		// different order or type fails the casts here.
		commentId = ((Integer) aobj[0]).intValue();
		pagerPosition = ((Integer) aobj[1]).intValue();
		startIndex = ((Integer) aobj[2]).intValue();
		layout = (LinearLayout) aobj[3];
		// The start offset pages through comments on the server; a null result leaves the cached
		// review untouched and reports false.
		ArrayList arraylist = (ArrayList) CacheManager.get(AppUtils.BASE_URL + "reviewcomments.json?&review_id=" + commentId
				+ "&start=" + startIndex + AppUtils.getUrlParams(individualReview.getApplicationContext()), "comments load more", -1);
		if (arraylist != null) {
			// Older comments are put in front of the ones already loaded
			java.util.List list1 = individualReview.reviews.get(pagerPosition).getComments();
			// Inserting at index 0 keeps the list in oldest-first order, so a page of 10 lands
			// before the 10 already shown, giving 20.
			list1.addAll(0, arraylist);
			individualReview.reviews.get(pagerPosition).setComments(list1);
			flag = Boolean.valueOf(true);
		}
		return flag;
	}

	protected void updateCommentList(Boolean flag) {
		// Only rebinds when the page view still exists in the pager, since it may have been
		// destroyed while the request ran.
		if (flag.booleanValue() && individualReview.viewPager.findViewWithTag(Integer.valueOf(pagerPosition)) != null 
				&& individualReview.reviews != null && individualReview.reviews.get(pagerPosition) != null 
				&& individualReview.reviews.get(pagerPosition) != null 
				&& individualReview.reviews.get(pagerPosition).getComments() != null) {
			((CommentsAdapter) ((HeaderViewListAdapter) ((ListView) layout.findViewById(R.id.zreview_list)).getAdapter()).getWrappedAdapter()).setComments(
					individualReview.reviews.get(pagerPosition).getComments());
			((CommentsAdapter) ((HeaderViewListAdapter) ((ListView) layout.findViewById(R.id.zreview_list)).getAdapter()).getWrappedAdapter()).currentPosition = pagerPosition;
			((CommentsAdapter) ((HeaderViewListAdapter) ((ListView) layout.findViewById(R.id.zreview_list)).getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		}
		
		// This block runs even after a failed load, so the header is reset from its progress state
		// either way.
		if (individualReview.viewPager.findViewWithTag(Integer.valueOf(pagerPosition)) != null 
				&& individualReview.viewPager.findViewWithTag(Integer.valueOf(pagerPosition)).findViewWithTag("load_more_header") != null) 
		{
			// When every comment is loaded (local size equals the server count) the header is
			// removed so no further page can be requested.
			if (individualReview.reviews.get(pagerPosition).getComments().size() == individualReview.reviews.get(pagerPosition).getCommentsCount()) {
				View view2 = individualReview.viewPager.findViewWithTag(Integer.valueOf(pagerPosition)).findViewWithTag("load_more_header");
				((ListView) individualReview.viewPager.findViewWithTag(Integer.valueOf(pagerPosition)).findViewById(R.id.zreview_list)).removeHeaderView(view2);
				((CommentsAdapter) ((HeaderViewListAdapter) ((ListView) individualReview.viewPager.findViewWithTag(Integer.valueOf(pagerPosition)).findViewById(R.id.zreview_list)).getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			} else {
				// Otherwise the progress view is swapped back for an icon and the text, restoring
				// the tappable "load previous" state.
				View view = individualReview.viewPager.findViewWithTag(Integer.valueOf(pagerPosition)).findViewWithTag("load_more_header");
				View view1 = view.findViewWithTag("progress");
				TextView textview = new TextView(individualReview.getApplicationContext());
				// Icon width is a tenth of the screen, for example 108 px on a 1080 px wide
				// screen.
				textview.setLayoutParams(new AbsListView.LayoutParams(individualReview.screenWidth / 10, ViewGroup.LayoutParams.WRAP_CONTENT));
				textview.setGravity(Gravity.CENTER);
				textview.setTypeface(FontCache.getTypeface(individualReview.getApplicationContext(), FontStyle.IconFont));
				// The unit is pixels, matching the pixel value from
				// getDimension.
				textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, individualReview.getResources().getDimension(R.dimen.size14));
				textview.setText("\u220F");
				textview.setTextColor(individualReview.getResources().getColor(ZTextView.blackColor));
				textview.setTag("load_image");
				TextView textview1 = (TextView) view.findViewWithTag("text_view");
				textview1.setText(individualReview.getResources().getString(R.string.load_previous_comments));
				textview1.setTextColor(individualReview.getResources().getColor(ZTextView.blackColor));
				((LinearLayout) view).removeView(view1);
				((LinearLayout) view).removeView(textview1);
				((LinearLayout) view).addView(textview);
				((LinearLayout) view).addView(textview1);
			}
		}
	}
}
