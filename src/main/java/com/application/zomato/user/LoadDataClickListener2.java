/*
 * Behaves the same as LoadDataClickListener: every click calls the page's loadData and ignores the
 * view.
 */
package com.application.zomato.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class LoadDataClickListener2 implements ClickListener {

    final UserListsPage page;

    LoadDataClickListener2(UserListsPage page) {
        this.page = page;
    }
    @Override
    public void onClick(@Nullable View clickedView) {
       page.loadData();
    }
}
