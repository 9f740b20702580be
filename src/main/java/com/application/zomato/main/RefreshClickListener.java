/*
 * Click listener that opens the account fragment's chat screen by calling its openChat method.
 */
package com.application.zomato.main;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MyAccountFragment fragment;

    RefreshClickListener(MyAccountFragment myAccountFragment) {
        this.fragment = myAccountFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.openChat();
    }
}
