/*
 * On click, asks the page's contentFragment to refresh; contentFragment must be set before any
 * click.
 */
package com.application.zomato.user;

import android.view.View;

class UserPageRefreshListener implements View.OnClickListener {

    final UserPage page;

    UserPageRefreshListener(UserPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.contentFragment.refresh();
    }
}
