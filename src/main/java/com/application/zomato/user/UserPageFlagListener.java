/*
 * Callback whose only effect is to set UserPage.needsRefresh to true; it never clears the flag.
 */
package com.application.zomato.user;

import com.zomato.listeners.SimpleCallback;

class UserPageFlagListener implements SimpleCallback {

    final UserPage page;

    UserPageFlagListener(UserPage page) {
        this.page = page;
    }

    @Override
    public void onAction() {
        page.needsRefresh = true;
    }
}
