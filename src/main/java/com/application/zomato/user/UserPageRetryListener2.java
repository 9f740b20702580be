/*
 * Calls UserPage.retry on any click, ignoring which view was clicked.
 */
package com.application.zomato.user;

import android.view.View;

class UserPageRetryListener2 implements View.OnClickListener {

    final UserPage page;

    UserPageRetryListener2(UserPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.retry();
    }
}
