/*
 * Opens the UserPage of a tapped search result, passing its id as USERID, and tracks the visit
 * with the row's position.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.data.UserProfile;
import com.application.zomato.user.UserPage;
import com.zomato.listeners.ClickListener;

class UserProfileClickListener implements ClickListener
{
    final SearchUserAdapter adapter;
    final UserProfile user;
    final int position;
    
    UserProfileClickListener(final SearchUserAdapter adapter, final UserProfile user, final int position) {
        this.adapter = adapter;
        this.user = user;
        this.position = position;
    }
    
    @Override
    public void onClick(final View view) {
        final int id = this.user.getId();
        // Ids of 0 or below open nothing and are not tracked.
        if (id > 0) {
            final Intent intent = new Intent(this.adapter.searchUser, UserPage.class);
            intent.putExtra("USERID", id);
            this.adapter.searchUser.startActivity(intent);
            // The position is tracked 1-based: the first row, index 0, is sent as "1".
            this.adapter.searchUser.trackButtonTap("visited_user_profile", "", "" + (1 + this.position));
        }
    }
}
