/*
 * Binds user rows on the recommendations screen through the UserSnippet view, attaching a follow
 * handler and a profile-click handler to each valid user. The current row's snippet is held in the
 * userSnippet field, which both bind helpers read, so they must run after getView has looked it up
 * for that row.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.application.zomato.R;
import com.zomato.model2.UserInfo;
import com.zomato.ui.android.Snippets.UserSnippet;

import java.util.ArrayList;

public class UserSnippetAdapter extends ArrayAdapter
{

    ArrayList users;
    final RecommendationsPage page;
    private UserSnippet userSnippet;

    public UserSnippetAdapter(RecommendationsPage page, Context context, int i, ArrayList users)
    {
        super(context, i, users);
        this.page = page;
        this.users = users;
    }

    private void bindFollowButton(UserInfo user, View view)
    {
        userSnippet.setOnFollowButtonClickListener(new FollowClickListener(this, user));
    }

    private void bindProfileClick(UserInfo user)
    {
        userSnippet.setOnUserClickListener(new UserSnippetClickListener(this, user));
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        UserInfo user = (UserInfo)users.get(position);
        // A recycled view is bound through its root child rather than inflated again.
        if(view == null)
        {
            view = ((LayoutInflater)page.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.user_snippet_new, parent, false);
        } else
        {
            view = view.findViewById(R.id.root);
        }
        userSnippet = (UserSnippet)view.findViewById(R.id.user_item);
        // Users that are null or have an id of zero or less, and rows without a snippet view, are
        // hidden.
        if(user != null && user.getId() > 0 && userSnippet != null)
        {
            userSnippet.setUser(user);
            // no follow button on the viewer's own entry
            if(user.getId() != page.userId)
                bindFollowButton(user, view);
            bindProfileClick(user);
            // Visibility is changed only when it differs, which avoids redundant updates on
            // recycled rows.
            if(view.getVisibility() != View.VISIBLE)
                view.setVisibility(View.VISIBLE);
        } else
        if(view.getVisibility() != View.GONE)
            view.setVisibility(View.GONE);
        return view;
    }


}
