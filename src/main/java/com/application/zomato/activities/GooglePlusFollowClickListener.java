/*
 * On tap, starts a follow-all request for the google_plus network on the thread pool; unlike the
 * facebook listener it logs no analytics.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

class GooglePlusFollowClickListener implements  View.OnClickListener{
    final ViewPlatformFriends friends;
    GooglePlusFollowClickListener(ViewPlatformFriends friends){
        this.friends=friends;
    }
    @Override
    public void onClick(View v) {
        new FollowAllTask(friends,"google_plus").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
    }
}
