/*
 * On click, opens UserPage for the user id fixed at construction, passed as the USERID extra. The
 * page activity is both the intent's context and the one that starts it.
 */
package com.application.zomato.upload;

import android.content.Intent;
import android.view.View;

import com.application.zomato.user.UserPage;

class UserProfileClickListener implements View.OnClickListener {

    final int userId;
    final CheckedInRestaurantPage page;

    UserProfileClickListener(CheckedInRestaurantPage page, int userId) {
        this.page = page;
        this.userId = userId;
    }

    @Override
    public void onClick(View arg0) {
        Intent userPage = new Intent(page, UserPage.class);
        userPage.putExtra("USERID", userId);
        page.startActivity(userPage);
    }

}
