/*
 * When the callback fires, it sets the page's needsRefresh flag and does nothing else.
 */
package com.application.zomato.user;

import com.zomato.listeners.SimpleCallback;

class NeedsRefreshCallback implements SimpleCallback {
    final UserListsPage page;


    NeedsRefreshCallback(UserListsPage page) {
        this.page = page;
    }
    @Override
    public void onAction() {
        this.page.needsRefresh = true;

    }
}
