/*
 * Binds suggested-user rows for FeedFragment. getView reuses a converted row only if it contains a
 * root view, and hides the separator on the last row. It fills the UserSnippet and attaches
 * profile and follow listeners, leaving out follow for the logged-in user's own entry. A user with
 * id -1 is shown as a centered progress row instead. The listeners reach back through fragment for
 * prefs, activity and tracking.
 */
package com.application.zomato.main.feed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.application.zomato.R;
import com.application.zomato.data.UserProfile;
import com.zomato.ui.android.Snippets.UserSnippet;

import java.util.ArrayList;

public class UserListAdapter extends ArrayAdapter<UserProfile> {

	final FeedFragment fragment;

	/**
	 * The same list handed to ArrayAdapter, so edits made through either one show up in both.
	 */
	ArrayList<UserProfile> users;
	int count;
	/**
	 * Holds the snippet of the row most recently bound; the bind methods read it, so they must run
	 * right after getView sets it.
	 */
	private UserSnippet userSnippet;

	public UserListAdapter(FeedFragment fragment, Context context, int rowLayout, ArrayList<UserProfile> list, int count, int action) {
		super(context, rowLayout, list);
		this.fragment = fragment;
		users = list;
		this.count = count;
	}

	public UserListAdapter(FeedFragment fragment, Context context, int resource, ArrayList<UserProfile> list, int count) {
		super(context, resource, list);
		this.fragment = fragment;
		users = list;
		this.count = count;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;
		// Progress rows have no root view, so they fail this check and a fresh row is inflated in
		// their place.
		if (convertView != null && convertView.findViewById(R.id.root) != null) {
			row = convertView.findViewById(R.id.root);
		} else {
			row = fragment.layoutInflater.inflate(R.layout.user_snippet_new, parent, false);
		}

		// Only the last position hides the separator; every other row shows it again, since views
		// are reused.
		if (position == users.size() - 1) {
			row.findViewById(R.id.user_separator).setVisibility(View.GONE);
		} else {
			row.findViewById(R.id.user_separator).setVisibility(View.VISIBLE);
		}

		userSnippet = (UserSnippet) row.findViewById(R.id.user_item);
		UserProfile u = users.get(position);
		// Entries that are null, or have id 0 or a negative id other than -1, return the row
		// without rebinding it.
		if (u != null && u.getId() > 0 && userSnippet != null) {
			userSnippet.setUser(u);

			// The uid default of 0 means no follow listener is skipped when nobody is logged in.
			if (u.getId() != fragment.prefs.getInt("uid", 0)) bindFollowClick(u);
			bindProfileClick(u);
		} else if (u != null && u.getId() == -1) {
			// Placeholder entry: show a loading row
			row = new LinearLayout(fragment.activity.getApplicationContext());
			row.setBackgroundResource(R.color.color_white);
			// The row height is a fifth of fragment.screenWidth; for example, 1080 gives 216 px.
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, fragment.screenWidth / 5));
			((LinearLayout) row).setGravity(Gravity.CENTER);

			ProgressBar progress = new ProgressBar(fragment.activity.getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
			((LinearLayout) row).addView(progress);
			progress.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		return row;
	}

	private void bindProfileClick(UserProfile u) {
		// Attaches to the userSnippet field, that is, the snippet of the row bound in the current
		// getView call.
		userSnippet.setOnUserClickListener(new UserClickListener(this, u));
	}

	private void bindFollowClick(UserProfile u) {
		userSnippet.setOnFollowButtonClickListener(new FollowClickListener(this, u));
	}

}
