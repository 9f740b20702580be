/*
 * Loads an earlier page of check-in comments in the background and puts it in front of the
 * activity's comment list. Back on the main thread, it refreshes the list view and its "load more"
 * header. The parameters are the check-in id and the start offset, both Integers, in that order.
 * The header is removed once the list holds every comment. Otherwise its progress view is swapped
 * back for an icon and the "load previous" prompt.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.zomato.model.Comment2;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

import java.util.ArrayList;

class LoadMoreCommentsTask extends AsyncTask {

	final CheckinDetails activity;
	int checkinId;
	/**
	 * Start index sent as the start parameter of the request.
	 */
	int offset;

	LoadMoreCommentsTask(CheckinDetails activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] par) {
		return loadComments(par);
	}

	@Override
	protected void onPostExecute(Object result) {
		updateList((Boolean) result);
	}

	protected Boolean loadComments(Object... par) {
		// par[0] and par[1] must be Integers, or these casts throw.
		this.checkinId = (Integer) par[0];
		offset = (Integer) par[1];
		// The request URL carries the check-in id, the offset and the app's common URL parameters.
		String moreComments= AppUtils.BASE_URL+
				"checkincomments.json?"+
				"&checkin_id="+checkinId+"&start="+offset+AppUtils.getUrlParams(activity.getApplicationContext());
		// CacheManager returns a comment list for this URL, or null; null is treated as failure.
		ArrayList<Comment2> moreReviews = (ArrayList<Comment2>) CacheManager.get(moreComments, "comments load more", -1);

		if(moreReviews != null) {
			ArrayList<Comment2> comments = activity.checkin.getCommentList();
			// The fetched comments go in at index 0, ahead of those already loaded.
			comments.addAll(0, moreReviews);
			activity.checkin.setComments(comments);
			return true;
		} else {
			return false;
		}
	}

	protected void updateList(Boolean result) {
		// The adapter is refreshed only when comments were added; the header update below runs
		// either way.
		if(result) {
			((CommentAdapter)((HeaderViewListAdapter)((ListView)activity.findViewById(R.id.checkin_comment_list)).getAdapter()).getWrappedAdapter()).setComments(activity.checkin.getCommentList());
			((CommentAdapter)((HeaderViewListAdapter)((ListView)activity.findViewById(R.id.checkin_comment_list)).getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		}
		// The header is found by its tag. If it is gone, nothing more is done.
		if(activity.rootView.findViewWithTag("load_more_header")!=null) {
			// When the list size equals the total comment count, no earlier comments remain, so
			// the header is removed.
			if(activity.checkin.getCommentList().size()==activity.checkin.getCommentsCount()) {
				View headerView = activity.rootView.findViewWithTag("load_more_header");
				activity.commentList.removeHeaderView(headerView);
				((CommentAdapter)((HeaderViewListAdapter)activity.commentList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			} else {
				// Otherwise the spinner is replaced by an icon text view a tenth of the screen
				// wide. The prompt text is removed and added again so that it sits after the icon.
				View headerView = activity.rootView.findViewWithTag("load_more_header");
				View progress = headerView.findViewWithTag("progress");
				TextView loadImage = new TextView(activity.getApplicationContext());
				loadImage.setLayoutParams(new AbsListView.LayoutParams(activity.screenWidth / 10, AbsListView.LayoutParams.WRAP_CONTENT));
				loadImage.setGravity(Gravity.CENTER);
				loadImage.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.IconFont));
				loadImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.size14));
				loadImage.setText("\u220f");
				loadImage.setTextColor(activity.getResources().getColor(ZTextView.blackColor));
				loadImage.setTag("load_image");
				TextView loadText = (TextView) headerView.findViewWithTag("text_view");
				loadText.setText(activity.getResources().getString(R.string.load_previous_comments));
				loadText.setTextColor(activity.getResources().getColor(ZTextView.blackColor));
				((LinearLayout) headerView).removeView(progress);
				((LinearLayout) headerView).removeView(loadText);
				((LinearLayout) headerView).addView(loadImage);
				((LinearLayout) headerView).addView(loadText);
			}
		}
	}

}
