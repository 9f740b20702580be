/*
 * List adapter for user profiles on the platform friends screen, working in one of two modes. When
 * its mode equals the screen's list mode, each row is a user snippet wired with a follow handler
 * and a profile click handler. Otherwise a profile with id -1 becomes a centred spinner row a
 * fifth of the screen width tall, and every other profile becomes a hidden empty row. The count
 * comes from the list given at construction.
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

public class FriendsListAdapter extends ArrayAdapter<UserProfile> {

    /**
     * The same list handed to the base adapter, so both see the same contents.
     */
    ArrayList<UserProfile> items;

    String tab;

    int mode;

    final ViewPlatformFriends friends;

    public FriendsListAdapter(ViewPlatformFriends friends, Context context, int textViewResourceId, ArrayList<UserProfile> objects, String tab, int mode) {
        super(context, textViewResourceId, objects);
        this.friends=friends;

        items = objects;
        this.tab = tab;
        this.mode = mode;
    }


    private UserSnippet snippet;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UserProfile user = items.get(position);

        View view;

        if (mode == friends.listMode) {
            // A recycled view is reused only if it holds a user snippet; others, such as spinner
            // rows, cause a fresh inflate.
            if (convertView == null || convertView.findViewById(R.id.user_item) == null) {
                view = friends.inflater.inflate(R.layout.user_snippet_new, parent, false);
            } else {
                view = convertView.findViewById(R.id.root);
            }

            snippet = (UserSnippet) view.findViewById(R.id.user_item);
            if (user != null && user.getId() > 0 && snippet != null) {
                snippet.setUser(user);
                // No follow handler is set on the signed-in user's own row.
                if (user.getId() != friends.preferences.getInt("uid", 0))
                    snippet.setOnFollowButtonClickListener(new FollowButtonClickListener2(this,user));
                snippet.setOnUserClickListener(new UserProfileClickListener3(this,user));
            }
        } else {
            if (user != null && user.getId() == -1) {
                view = new LinearLayout(friends.getApplicationContext());
                view.setBackgroundResource(R.color.color_white);
                // Height is a fifth of the screen width, e.g. 216 px on a 1080 px wide screen.
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, friends.screenWidth / 5));
                ((LinearLayout)view).setGravity(Gravity.CENTER);

                ProgressBar progressBar = new ProgressBar(friends.getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
                ((LinearLayout)view).addView(progressBar);
                progressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                view = new LinearLayout(friends.getApplicationContext());
                view.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public int getCount() {
        return (items != null?items.size():0);
    }
}
