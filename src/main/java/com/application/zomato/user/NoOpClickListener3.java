package com.application.zomato.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

/**
 * The button shown after the last photo is deleted uses this listener, so clicking it does
 * nothing.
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
