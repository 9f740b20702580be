/*
 * Row click handler from the friends adapter that opens the bound user's page, using the profile
 * captured when the row was drawn rather than a list position.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.data.UserProfile;
import com.application.zomato.user.UserPage;
import com.zomato.listeners.ClickListener;

class UserProfileClickListener3 implements ClickListener {

    final FriendsListAdapter adapter;
    final UserProfile user;

   UserProfileClickListener3(FriendsListAdapter adapter, UserProfile user){
       this.adapter=adapter;
       this.user=user;
   }
    @Override
    public void onClick(View v) {

        int uid = user.getId();

        // Non-positive ids open nothing, though the adapter binds only users with positive ids.
        if (uid > 0) {
            Intent intent = new Intent(adapter.friends, UserPage.class);
            intent.putExtra("USERID", uid);
            adapter.friends.startActivity(intent);
        }
    }
}
