/*
 * Adapts a list of UserInfo to rows, each a UserSnippet from the user_snippet_new layout. Entries
 * that are null, have an id of zero or below, or have no snippet view are shown as a centred
 * loading row. Real rows get a click listener that opens the profile, and, unless the row is the
 * page's own user, a follow button listener.
 */
package com.application.zomato.user;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.application.zomato.R;
import com.zomato.model2.UserInfo;
import com.zomato.ui.android.Snippets.UserSnippet;

import java.util.ArrayList;

public class UserListAdapter extends ArrayAdapter<UserInfo> {
    ArrayList<UserInfo> users;
    final UserListsPage page;
    int layoutMode1;
    /**
     * Holds the snippet of the row most recently bound; it is overwritten on every getView call.
     */
    private UserSnippet userSnippet;

    public UserListAdapter(UserListsPage userListsPage, Context context, int layoutId, ArrayList<UserInfo> users, int layoutMode) {
        super(context, layoutId, users);
        this.page = userListsPage;
        this.users = users;
        this.layoutMode1 = layoutMode;
    }

    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;

        // A recycled view is reused only if it contains a user_item; the loading row built below
        // does not, so it is inflated again.
        if (view == null || view.findViewById(R.id.user_item) == null) {
            view = this.page.inflater.inflate(R.layout.user_snippet_new, parent, false);
        }
        userSnippet = (UserSnippet) view.findViewById(R.id.user_item);
        final UserInfo user = this.users.get(position);
        // The loading row fills the width and is one fifth of the screen width tall, for example
        // 216 px on a 1080 px screen, with the spinner centred.
        if (user == null || user.getId() <= 0 || this.userSnippet == null) {
            LinearLayout linearLayout = new LinearLayout(this.page.getApplicationContext());
            linearLayout.setBackgroundResource(R.color.color_white);
            // The loading row fills the width and is one fifth of the screen width tall, for
            // example 216 px on a 1080 px screen. The spinner is centred.
            linearLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.page.screenWidth / 5));
            linearLayout.setGravity(Gravity.CENTER);
            ProgressBar progressBar = new ProgressBar(this.page.getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
            linearLayout.addView(progressBar);
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = linearLayout;
        } else {
            this.userSnippet.setUser(user);
            // No follow listener is attached to the page's own user.
            if (user.getId() != this.page.userId) {
                this.userSnippet.setOnFollowButtonClickListener(new UserListFollowClickListener(this, user, position));
            }
            this.userSnippet.setOnUserClickListener(new OpenProfileClickListener(this, user));
        }
        return view;

    }
}
