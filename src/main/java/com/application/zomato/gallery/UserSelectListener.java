/*
 * Index-value callback that treats the new index as a user id. onIndexChanged opens UserPage for
 * that id with Source Tagging and logs a profile visit. onValueChanged does nothing.
 */
package com.application.zomato.gallery;

import android.content.Intent;

import com.application.zomato.user.UserPage;
import com.zomato.listeners.IndexValueListener;

class UserSelectListener implements IndexValueListener {
    final ZGallery gallery;

    UserSelectListener(ZGallery zGallery) {
        this.gallery = zGallery;
    }

    @Override
    public void onValueChanged(Object value)
    {

    }

    @Override
    public void onIndexChanged(int userId)
    {
        Intent intent = new Intent(this.gallery, UserPage.class);
        intent.putExtra("Source", "Tagging");
        intent.putExtra("USERID", userId);
        this.gallery.startActivity(intent);
        this.gallery.trackPhotoEvent("visited_user_profile", "");
    }
}
