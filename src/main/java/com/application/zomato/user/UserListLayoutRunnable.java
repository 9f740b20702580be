/*
 * Posts UserListAttachRunnable to the activity's UI thread only while the fragment is added; the
 * attach runnable checks isAdded again when it runs.
 */
package com.application.zomato.user;

class UserListLayoutRunnable implements Runnable {

    final UserPageFragment fragment;

    UserListLayoutRunnable(UserPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.activity.runOnUiThread(new UserListAttachRunnable(this));
        }
    }
}
