/*
 * Runs after UserListLayoutRunnable posts it to the UI thread, and refreshes the list in the first
 * page of the fragment's view pager if that list is found and the fragment is still added.
 */
package com.application.zomato.user;

import android.widget.ListView;

class UserListAttachRunnable implements Runnable {

    final UserListLayoutRunnable runner;

    UserListAttachRunnable(UserListLayoutRunnable runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        // Any exception, such as a NullPointerException when the pager has no child at index 0, is
        // printed and swallowed.
        try {
            // List view of the first tab page
            ListView v = (ListView) runner.fragment.viewPager.getChildAt(0).findViewById(runner.fragment.getTabListId(0));
            if (v != null && runner.fragment.isAdded()) {
                runner.fragment.refreshDinelineList(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
