/*
 * Handles a tap on the Facebook share control by picking one of three flows from the activity's
 * facebookConnected and facebookPostPermission flags. When not connected, it starts
 * CheckinShareTask in mode 4. When connected but without post permission, it uses mode 3. When
 * both flags are set, it runs FacebookPreferenceTask with the inverse of postToFacebook to flip
 * that setting. Every branch disables further clicks and swaps the Facebook icon for a progress
 * spinner.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CheckinShareTask;

class FacebookShareClickListener implements View.OnClickListener {
    final NewExpertiseActivity activity;

    FacebookShareClickListener(NewExpertiseActivity newexpertiseactivity) {
        activity = newexpertiseactivity;
    }

    @Override
    public void onClick(View view) {
        if(!activity.facebookConnected) {
            AppUtils.log("Checkin", "Case 4");
            (new CheckinShareTask(activity, activity, 4)).start();
            view.setClickable(false);
            activity.findViewById(R.id.share_fb_icon).setVisibility(View.GONE);
            activity.findViewById(R.id.fb_progress).setVisibility(View.VISIBLE);
        } else {
            if(!activity.facebookPostPermission) {
                AppUtils.log("Checkin", "Case 3");
                (new CheckinShareTask(activity, activity, 3)).start();
                view.setClickable(false);
                activity.findViewById(R.id.share_fb_icon).setVisibility(View.GONE);
                activity.findViewById(R.id.fb_progress).setVisibility(View.VISIBLE);
            } else {
                view.setClickable(false);
                activity.findViewById(R.id.share_fb_icon).setVisibility(View.GONE);
                activity.findViewById(R.id.fb_progress).setVisibility(View.VISIBLE);
            	// The task gets the negation of the current setting, so each tap asks for the
            	// opposite state; on the thread pool it does not queue behind other AsyncTasks.
            	new FacebookPreferenceTask(activity).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[] {
                        Boolean.valueOf(!activity.postToFacebook)
                    });
            }
        }
    }
}
