/*
 * Fetches an older page of comments for a SUBZONEEXPERT entity and shows it above the ones already
 * loaded. doInBackground posts a form request built from the entity id and offset. onPostExecute
 * prepends the results to activity.comments, refreshes the wrapped CommentAdapter, and updates the
 * "load_more_header" row. That row is rebuilt into its tappable state while comments remain, and
 * removed once all commentCount comments are present.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

import okhttp3.FormBody;

import java.util.ArrayList;

class LoadMoreCommentsTask extends AsyncTask<Object, Void, Object[]> {

	/**
	 * Entity id and offset are read from the execute arguments in that order, a String and then an
	 * Integer.
	 */
	String entityId;

	int startOffset;

	/**
	 * The activity supplies prefs, commentCount, comments, commentList, rootView and screenWidth,
	 * all read or changed by this task.
	 */
	final ExpertStoryActivity activity;

	/**
	 * Constructor to make a strong reference to
	 * {@link ExpertStoryActivity}.
	 * 
	 * @param activity
	 *            {@link ExpertStoryActivity}
	 */
	LoadMoreCommentsTask(ExpertStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object[] doInBackground(Object... id) {
		return loadComments(id);
	}

	@Override
	protected void onPostExecute(Object[] commentsResList) {
		showComments(commentsResList);
	}

	/**
	 * Fetch comments to current entity from source.
	 * 
	 * @param id
	 *            Entity id and start offset.
	 * @return Returns Object Array containing all comments.
	 */
	protected Object[] loadComments(Object... id) {
		// This default of an empty list and 0 is returned if the request throws, which sends
		// showComments down its empty-result branch.
		Object[] commentsRes = new Object[] { new ArrayList<>(), 0 };
		entityId = ((String) id[0]);
		startOffset = (Integer) id[1];
		String url = AppUtils.BASE_URL + "comments.json?"
				+ AppUtils.getUrlParams(activity.getApplicationContext());

		FormBody.Builder params = new FormBody.Builder();
		params.add("access_token",
				activity.prefs.getString("access_token", ""));
		params.add("client_id", AppUtils.CLIENT_ID);
		params.add("entity_id", entityId);
		params.add("entity_type", "SUBZONEEXPERT");
		params.add("start", "" + startOffset);

		// Picks the window of up to 5 comments just before those already shown. For example,
		// commentCount 12 and startOffset 5 give start 2 and count 5, while commentCount 8 and
		// startOffset 5 give start 0 and count 3.
		if (activity.commentCount - startOffset - 5 < 0) {
			params.add("start", "0");
		} else
			params.add("start", ""
					+ (activity.commentCount - startOffset - 5));

		if (activity.commentCount - startOffset < 5)
			params.add("count", "" + (activity.commentCount - startOffset));
		else
			params.add("count", "5");

		try {
			commentsRes = ApiHelper.performActionRequest(url, params.build(),
					"more comment", activity.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commentsRes;

	}

	/**
	 * Method to show/display comments to end user.
	 * 
	 * @param commentsResList
	 *            Object Array containing comment data.
	 */
	protected void showComments(Object[] commentsResList) {
		// A non-empty first element means new comments arrived; otherwise the else branch only
		// restores the header.
		if (commentsResList[0] != null
				&& !((ArrayList) commentsResList[0]).isEmpty()) {
			if (activity.comments != null) {
				ArrayList comments = (ArrayList) commentsResList[0];
				// The new comments are inserted at index 0 because they are older and belong above
				// the existing list.
				if (comments != null)
					activity.comments.addAll(0, comments);
				((CommentAdapter) ((HeaderViewListAdapter) activity.commentList
						.getAdapter()).getWrappedAdapter())
						.setComments(activity.comments);
				((CommentAdapter) ((HeaderViewListAdapter) activity.commentList
						.getAdapter()).getWrappedAdapter())
						.notifyDataSetChanged();

				if (activity.rootView != null
						&& activity.rootView
								.findViewWithTag("load_more_header") != null) {

					// Comments remain, so the header stays and is rebuilt from its loading state
					// into its tappable state.
					if (activity.comments.size() < activity.commentCount) {
						View loadLayout = activity.rootView
								.findViewWithTag("load_more_header");
						View progressLoad = loadLayout
								.findViewWithTag("progress");

						// The icon view is sized to a tenth of the screen width, e.g. 108 px on a
						// 1080 px screen, and drawn with the icon font.
						TextView loadImageTv = new TextView(
								activity.getApplicationContext()) ;
						AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
								activity.screenWidth / 10, AbsListView.LayoutParams.WRAP_CONTENT);
						loadImageTv.setLayoutParams(layoutParams);
						loadImageTv.setGravity(Gravity.CENTER);
						loadImageTv.setTypeface(FontCache.getTypeface(
								activity.getApplicationContext(),
								FontStyle.IconFont));
						loadImageTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								activity.getResources().getDimension(R.dimen.size14));
						loadImageTv.setText("\u220f");
						loadImageTv.setTextColor(activity.getResources()
								.getColor(ZTextView.blackColor));
						loadImageTv.setTag("load_image");
						TextView loadTv = (TextView) loadLayout
								.findViewWithTag("text_view");
						loadTv.setText(activity.getResources()
								.getString(R.string.load_previous_comments));
						loadTv.setTextColor(activity.getResources()
								.getColor(ZTextView.blackColor));
						((LinearLayout) loadLayout).removeView(progressLoad);
						((LinearLayout) loadLayout).removeView(loadTv);
						((LinearLayout) loadLayout).addView(loadImageTv);
						((LinearLayout) loadLayout).addView(loadTv);
					}

					else {

						View loadLayout = activity.rootView
								.findViewWithTag("load_more_header");

						// Once every comment is loaded there is nothing older to fetch, so the
						// header row is removed and the list refreshed.
						activity.commentList.removeHeaderView(loadLayout);
						((CommentAdapter) ((HeaderViewListAdapter) activity.commentList
								.getAdapter()).getWrappedAdapter())
								.notifyDataSetChanged();
					}

				}

			}

		} else {

			// On an empty or failed response the header is put back into the same tappable state
			// as above, so the user can tap to try again. To do that, the progress view and text
			// view are removed, then the icon and text are added back, which leaves the icon
			// before the text.
			if (activity.rootView != null
					&& activity.rootView.findViewWithTag("load_more_header") != null) {
				View loadLayout = activity.rootView
						.findViewWithTag("load_more_header");
				View progressLoad = loadLayout.findViewWithTag("progress");

				TextView loadImageTv = new TextView(
						activity.getApplicationContext()) ;
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						activity.screenWidth / 10, AbsListView.LayoutParams.WRAP_CONTENT);
				loadImageTv.setLayoutParams(layoutParams);
				loadImageTv.setGravity(Gravity.CENTER);
				loadImageTv.setTypeface(FontCache.getTypeface(
						activity.getApplicationContext(), FontStyle.IconFont));
				loadImageTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity
						.getResources().getDimension(R.dimen.size14));
				loadImageTv.setText("\u220f");
				loadImageTv.setTextColor(activity.getResources().getColor(
						ZTextView.blackColor));
				loadImageTv.setTag("load_image");
				TextView loadTv = (TextView) loadLayout
						.findViewWithTag("text_view");
				loadTv.setText(activity.getResources().getString(
						R.string.load_previous_comments));
				loadTv.setTextColor(activity.getResources().getColor(
						ZTextView.blackColor));
				((LinearLayout) loadLayout).removeView(progressLoad);
				((LinearLayout) loadLayout).removeView(loadTv);
				((LinearLayout) loadLayout).addView(loadImageTv);
				((LinearLayout) loadLayout).addView(loadTv);
			}

		}

	}

}
