/*
 * Array adapter that draws each liker as a UserSnippet row and wires up its follow and profile
 * buttons. Row count and row data come from its own users list. setUsers swaps that list without
 * notifying, so callers must call notifyDataSetChanged afterwards.
 */
package com.application.zomato.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.model2.UserInfo;
import com.zomato.ui.android.Snippets.UserSnippet;

import java.util.ArrayList;

public class UserListAdapter extends ArrayAdapter<UserInfo>
{
	final ZPhotoCommentsLikes likes;
	ArrayList<UserInfo> users = new ArrayList<UserInfo>();
	/**
	 * getView sets this before binding, so both bind methods act on the snippet of the row being
	 * drawn.
	 */
	private UserSnippet userSnippet;
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return users == null ? 0 : users.size();
	}

	public UserListAdapter(ZPhotoCommentsLikes likes, Context context, int resource, ArrayList<UserInfo> newUsers) {
		super(context, resource, newUsers);
		this.likes = likes;
		users = newUsers;
	}

	public void setUsers(ArrayList<UserInfo> users) {
		this.users = users;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserInfo user = users.get(position);
		View rowView;
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater) likes.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.user_snippet_new, parent, false);
		}else{
			// A recycled row is reused through its root view instead of inflating a new layout.
			rowView = convertView.findViewById(R.id.root);
		}

		userSnippet = (UserSnippet) rowView.findViewById(R.id.user_item);
		// Rows with no user or a non-positive id are hidden, not removed, so positions still match
		// the list.
		if(user != null && user.getId() > 0 && userSnippet != null){
			userSnippet.setUser(user);
			// The viewer's own row gets no follow handler.
			if(user.getId() != likes.userId)
				bindFollowListener(user);
			bindOpenPageListener(user);
			rowView.setVisibility(View.VISIBLE);
		}else{
			rowView.setVisibility(View.GONE);
			AppUtils.log("user Results: ", "user data empty @ position "+position);
		}

		return rowView;
	}

	private void bindFollowListener(final UserInfo user) {
		userSnippet.setOnFollowButtonClickListener(new FollowClickListener(this, user));
	}

	private void bindOpenPageListener(UserInfo user) {
		userSnippet.setOnUserClickListener(new OpenUserPageClickListener(this, user));
	}
}
