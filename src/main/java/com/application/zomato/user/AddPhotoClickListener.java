/*
 * Forwards each click, even one with a null view, to the owning UserPhotosTask's startPhotoUpload,
 * which checks permissions and then opens the upload screen.
 */
package com.application.zomato.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class AddPhotoClickListener implements ClickListener {
    final UserPhotosTask owner;

    AddPhotoClickListener(UserPhotosTask userphotostask) {
        super();
        owner = userphotostask;
    }

    @Override
    public void onClick(@Nullable View v) {
        owner.startPhotoUpload();
    }
}
