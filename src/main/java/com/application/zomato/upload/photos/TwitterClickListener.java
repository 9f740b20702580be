/*
 * A tap on the Twitter button flips the share choice through a TwitterToggleTask when Twitter is
 * connected. Otherwise it asks the callback, if one is set, to connect Twitter.
 */
package com.application.zomato.upload.photos;

import android.support.annotation.Nullable;
import android.view.View;

class TwitterClickListener implements com.zomato.listeners.ClickListener {
    final TagShareFragment owner;

    TwitterClickListener(TagShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(@Nullable View v) {
        if (owner.twitterConnected) {
            new TwitterToggleTask(this, owner.app.getApplicationContext()).startPosting(!owner.twitterStatusOn);
        } else if (owner.listener != null) {
            owner.listener.onConnectTwitter();
        }
    }
}
