/*
 * On tap, starts a follow-all request from the friends screen for the facebook network and logs a
 * button-tap analytics event.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.zomato.ui.android.analytics.JumboAnalytics;

class FacebookFollowClickListener implements  View.OnClickListener{
    final ViewPlatformFriends friends;

    FacebookFollowClickListener(ViewPlatformFriends friends){
        this.friends=friends;
    }


    @Override
    public void onClick(View v) {
        // The empty string argument is never read by the request.
        new FollowAllTask(friends,"facebook").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
        JumboAnalytics.trackTap(friends, "follow_foodie", "find_foodies_page", "platform_facebook", "", "button_tap");
    }
}
