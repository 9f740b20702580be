/*
 * Broadcast receiver that pushes news feed content into the feed fragment at index 2 while that
 * fragment is attached. On every broadcast it first hands the fragment an empty page. If the
 * intent also carries a "newsFeedCollection" extra with at least one entry, it then hands over
 * that page as well.
 */
package com.application.zomato.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.application.zomato.data.NewsfeedPage;
import com.application.zomato.main.feed.FeedFragment;

class NewsFeedReceiver extends BroadcastReceiver {
    final Home home;

    NewsFeedReceiver(Home home) {
        this.home = home;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.home.getFragment(2) != null && this.home.getFragment(2).isAdded()) {
            ((FeedFragment) this.home.getFragment(2)).handlePushFeed(new NewsfeedPage());
        }
        Bundle extras = intent.getExtras();
        if (extras != null && extras.get("newsFeedCollection") != null && this.home.getFragment(2) != null && this.home.getFragment(2).isAdded()) {
            // The extra is cast straight to NewsfeedPage, so the sender must put exactly that type
            // under this key.
            NewsfeedPage collection = (NewsfeedPage) extras.get("newsFeedCollection");
            if (collection.getNewsfeedEntries() != null && collection.getNewsfeedEntries().size() > 0) {
                ((FeedFragment) this.home.getFragment(2)).handlePushFeed(collection);
            }
        }
    }
}
