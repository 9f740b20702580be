/*
 * A click starts UserPage for the constructor's user id, sent under USERID. The page activity
 * builds and launches the intent.
 */
package com.application.zomato.upload;

import android.content.Intent;
import android.view.View;

import com.application.zomato.user.UserPage;

class UserProfileClickListener3 implements View.OnClickListener {

    final int userId;
    final CheckedInRestaurantPage page;

    UserProfileClickListener3(CheckedInRestaurantPage page, int userId) {
        this.page = page;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        Intent userPage = new Intent(page, UserPage.class);
        userPage.putExtra("USERID", userId);
        page.startActivity(userPage);
    }
}
