/*
 * Share-button handler that starts the expert-story post on the thread pool. It runs only when
 * Facebook or Twitter posting is on and no earlier post is still in progress.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;

class ExpertStoryShareListener implements View.OnClickListener {
    final NewExpertiseActivity activity;
    ExpertStoryShareListener(NewExpertiseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if ((activity.facebookConnected || activity.twitterPostEnabled)
                && !activity.postInProgress) {
            new ShareExpertStoryTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
