/*
 * Implements ClickListener by passing the clicked view unchanged to the fragment's retryLoad.
 */
package com.application.zomato.user;

import android.view.View;

import com.zomato.listeners.ClickListener;

class UserPageItemClickListener implements ClickListener {

    final UserPageFragment fragment;

    UserPageItemClickListener(UserPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.retryLoad(v);
    }
}
