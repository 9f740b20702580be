/*
 * Opens the profile page for one list row's user. It records that user as the page's pendingItem
 * and starts UserPage with the user id in the "USERID" extra.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model2.UserInfo;

class OpenProfileClickListener implements ClickListener {
    final UserInfo user;
    final UserListAdapter adapter;

    OpenProfileClickListener(UserListAdapter userListAdapter, UserInfo user) {
        this.adapter = userListAdapter;
        this.user = user;
    }
    @Override
    public void onClick(View clickedView) {

        this.adapter.page.pendingItem = user;
        int uid = this.adapter.page.pendingItem.getId();
        // Ids of zero or below open nothing, but pendingItem is still set.
        if (uid > 0) {
            Intent i = new Intent(this.adapter.page.getApplicationContext(), UserPage.class);
            i.putExtra("USERID", uid);
            this.adapter.page.startActivity(i);
        }
    }

}
