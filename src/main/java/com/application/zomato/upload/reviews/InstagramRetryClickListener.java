/*
 * A retry click from the Instagram failure view. It reloads through the fragment's loadContent
 * instead of rerunning the finished fetch task.
 */
package com.application.zomato.upload.reviews;

import android.view.View;

import com.zomato.listeners.ClickListener;

class InstagramRetryClickListener implements ClickListener {
    final InstagramPhotosCallback callback;

    InstagramRetryClickListener(InstagramPhotosCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.loadContent();
    }
}
