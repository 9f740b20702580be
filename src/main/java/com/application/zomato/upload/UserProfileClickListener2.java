/*
 * Clicking opens UserPage with the USERID extra set to the id given at construction. The page
 * activity serves as the context and starts the screen.
 */
package com.application.zomato.upload;

import android.content.Intent;
import android.view.View;

import com.application.zomato.user.UserPage;

class UserProfileClickListener2 implements View.OnClickListener {

    final int userId;
    final CheckedInRestaurantPage page;

    UserProfileClickListener2(CheckedInRestaurantPage page, int userId) {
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
