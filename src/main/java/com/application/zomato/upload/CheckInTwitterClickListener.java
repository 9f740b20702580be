/*
 * Handles taps on the Twitter share control. Without a connected account, it opens
 * TwitterWebviewActivity for request code 9898. Otherwise it disables the view, shows a spinner
 * and starts PostToTwitterTask on the thread pool.
 */
package com.application.zomato.upload;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.activities.TwitterWebviewActivity;

class CheckInTwitterClickListener implements View.OnClickListener{

		final CheckInActivity activity;
		
		CheckInTwitterClickListener(CheckInActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			
			if(!activity.twitterConnected){
				Intent intent = new Intent(activity, TwitterWebviewActivity.class);
				// The view is left clickable on this path, so the user can tap again after
				// returning from the sign-in screen.
				activity.startActivityForResult(intent, 9898);
			}
			else{
				
				v.setClickable(false);
				activity.findViewById(R.id.share_tw_icon).setVisibility(View.GONE);
				activity.findViewById(R.id.tw_progress).setVisibility(View.VISIBLE);
				PostToTwitterTask postToTwitterTask = new PostToTwitterTask(activity);
				// The inverse of shareOnTwitter is sent, so true becomes false.
				postToTwitterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[]{activity.shareOnTwitter ? false : true});
			}
		}
	}
