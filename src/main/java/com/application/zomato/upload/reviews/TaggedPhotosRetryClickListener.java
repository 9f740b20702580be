/*
 * A retry click from the uploaded-photos failure view. It reloads through the fragment's
 * loadContent instead of rerunning the finished loader task.
 */
package com.application.zomato.upload.reviews;

import android.view.View;

import com.zomato.listeners.ClickListener;

class TaggedPhotosRetryClickListener implements ClickListener {
    final TaggedPhotosLoader loader;

    TaggedPhotosRetryClickListener(TaggedPhotosLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {
        loader.fragment.loadContent();
    }
}
