/*
 * List adapter for user search results on the SearchUser screen. getView reuses or inflates a user
 * snippet row, fills it from the UserProfile at that index, and wires the follow and profile click
 * listeners. A profile with id -1 instead yields a centred spinner row. The userSnippet field is
 * overwritten on each getView call and read by the bind helpers right after, so they must run
 * within that same call.
 */
package com.application.zomato.activities;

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

public class SearchUserAdapter extends ArrayAdapter<UserProfile>
{
    /**
     * Holds the snippet of the row currently being bound, and is valid only during one getView
     * call.
     */
    private UserSnippet userSnippet;
    final SearchUser searchUser;
    ArrayList<UserProfile> users;
    int startIndex;
    
    public SearchUserAdapter(final SearchUser searchUser, final Context context, final int n, final ArrayList<UserProfile> users, final int startIndex) {
        super(context, n, users);
        this.searchUser = searchUser;
        this.users = users;
        this.startIndex = startIndex;
    }
    
    private void bindFollowButton(final UserProfile userProfile) {
        // Each binding creates a fresh listener that captures this profile as its follow target.
        this.userSnippet.setOnFollowButtonClickListener(new FollowClickListener3(this, userProfile));
    }
    
    private void bindProfileClick(final UserProfile userProfile, final int n) {
        this.userSnippet.setOnUserClickListener(new UserProfileClickListener(this, userProfile, n));
    }
    
    @Override
    public View getView(final int index, final View view, final ViewGroup viewGroup) {
        View inflate;
        // A recycled view is reused only if it contains a user_item. Otherwise, for example with a
        // spinner row built below, a new snippet row is inflated.
        if (view == null || view.findViewById(R.id.user_item) == null) {
            inflate = this.searchUser.inflater.inflate(R.layout.user_snippet_new, viewGroup, false);
        }
        else {
            inflate = view.findViewById(R.id.root);
        }
        this.userSnippet = (UserSnippet)inflate.findViewById(R.id.user_item);
        final UserProfile userProfile = this.users.get(index);
        // A real user needs an id above 0 and a snippet in the view. A null profile, or any other
        // id except -1, returns the view without binding.
        if (userProfile != null && userProfile.getId() > 0 && this.userSnippet != null) {
            this.userSnippet.setUser(userProfile);
            // The signed-in user's own row gets no follow listener bound here.
            if (userProfile.getId() != this.searchUser.preferences.getInt("uid", 0)) {
                this.bindFollowButton(userProfile);
            }
            // The index is passed so that the profile click can report a 1-based position.
            this.bindProfileClick(userProfile, index);
        }
        else if (userProfile != null && userProfile.getId() == -1) {
            // Placeholder row with a loading spinner
            inflate = new LinearLayout(this.searchUser.getApplicationContext());
            inflate.setBackgroundResource(R.color.color_white);
            // Row height is a fifth of the screen width, for example 216 px on a screen 1080 px
            // wide.
            inflate.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.searchUser.screenWidth / 5));
            ((LinearLayout)inflate).setGravity(Gravity.CENTER);
            final ProgressBar progressBar = new ProgressBar(this.searchUser.getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
            ((LinearLayout)inflate).addView(progressBar);
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return inflate;
    }
}
