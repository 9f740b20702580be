/*
 * Twitter toggle handler. Without a connected account it starts the Twitter web sign-in screen for
 * a result tagged 9898. With one, it locks the button, shows a spinner in place of the icon and
 * sends the inverted posting flag to TwitterPreferenceTask, which unlocks the button when done.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.activities.TwitterWebviewActivity;

class TwitterToggleListener implements View.OnClickListener {
    final NewExpertiseActivity activity;
    TwitterToggleListener(NewExpertiseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.twitterConnected) {
            Intent i = new Intent(activity, TwitterWebviewActivity.class);
            activity.startActivityForResult(i, 9898);
        } else {
            view.setClickable(false);
            activity.findViewById(R.id.share_tw_icon).setVisibility(View.GONE);
            activity.findViewById(R.id.tw_progress).setVisibility(View.VISIBLE);
            new TwitterPreferenceTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, !activity.twitterPostEnabled);
        }
    }
}
