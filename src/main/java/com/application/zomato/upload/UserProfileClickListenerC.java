/*
 * Launches UserPage for a fixed user id on each tap, putting the id into the intent's USERID
 * extra.
 */
package com.application.zomato.upload;

import android.content.Intent;
import android.view.View;

import com.application.zomato.user.UserPage;

class UserProfileClickListenerC implements View.OnClickListener{
    final int userId;
    final CheckedInRestaurantPage page;

    UserProfileClickListenerC(CheckedInRestaurantPage page, int userId){
        this.userId = userId;
        this.page = page;
    }

    @Override
    public void onClick(View arg0) {
        // The intent names UserPage explicitly and is started by the page activity, which serves
        // as its Context.
        Intent intent = new Intent(page, UserPage.class);
        intent.putExtra("USERID", userId);
        page.startActivity(intent);
    }
}
