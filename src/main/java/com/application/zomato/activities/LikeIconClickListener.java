/*
 * On tap, a logged-in user's like or unlike of an expert story is animated and uploaded; anyone
 * else is sent to the login screen.
 */
package com.application.zomato.activities;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;

class LikeIconClickListener implements View.OnClickListener {
    final ExpertStoryActivity activity;

    LikeIconClickListener(ExpertStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isLoggedIn(activity.activity)) {
            // The action code is 150 when the story is not yet liked and 151 when it already is.
            int type = 150;
            if (activity.liked) {
                type = 151;
            }
            activity.dataHelper.animateClick(v);
            UploadManager2.expertStoryLike(activity.expertiseId, type);
        } else {
            AppUtils.openLogin(false, activity.activity);
        }
    }
}
