/*
 * Stores the owning UserPhotosTask on construction, but onClick reads neither it nor the clicked
 * view, which may be null.
 */
package com.application.zomato.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

/**
 * A click listener that does nothing.
 */
class NoOpClickListener3 implements ClickListener {
    final UserPhotosTask owner;

    NoOpClickListener3(UserPhotosTask userphotostask) {
        super();
        owner = userphotostask;
    }

    @Override
    public void onClick(@Nullable View v) {

    }
}
