/*
 * Handles taps on the check-in's Facebook share control and picks one of three paths from two
 * activity flags. It connects first (share task case 4), requests post permission (case 3), or
 * posts directly through PostToFacebookTask. Each path disables the tapped view and swaps the icon
 * for a progress spinner, so a second tap can't start another request while one is running.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CheckinShareTask;

class CheckInFacebookClickListener implements View.OnClickListener {
		final CheckInActivity activity;
		
		CheckInFacebookClickListener(CheckInActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			
			// Connection is checked before permission, so a disconnected account never reaches
			// case 3.
			if(!activity.facebookConnected){
				AppUtils.log("Checkin", "Case 4");
				CheckinShareTask checkinShareTask =  new CheckinShareTask(activity, activity, 4);
				checkinShareTask.start();
				
				v.setClickable(false);
				activity.findViewById(R.id.share_fb_icon).setVisibility(View.GONE);
				activity.findViewById(R.id.fb_progress).setVisibility(View.VISIBLE);
			}
			else if(!activity.facebookPostPermission){
				AppUtils.log("Checkin", "Case 3");
				CheckinShareTask checkinShareTask =  new CheckinShareTask(activity, activity, 3);
				checkinShareTask.start();
				
				v.setClickable(false);
				activity.findViewById(R.id.share_fb_icon).setVisibility(View.GONE);
				activity.findViewById(R.id.fb_progress).setVisibility(View.VISIBLE);
			}
			else{

				v.setClickable(false);
				activity.findViewById(R.id.share_fb_icon).setVisibility(View.GONE);
				activity.findViewById(R.id.fb_progress).setVisibility(View.VISIBLE);
				PostToFacebookTask postToFacebookTask = new PostToFacebookTask(activity);
				// The Boolean sent is the inverse of shareOnFacebook, so true sends false. The
				// thread-pool executor keeps the task from waiting behind other AsyncTasks on the
				// default serial executor.
				postToFacebookTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[]{activity.shareOnFacebook ? false : true});
			}
		}

	}
