/*
 * Handles a tap on an expert story's comment icon. A logged-in user gets the comment box focused,
 * the comment list scrolled to its end and the soft keyboard shown shortly after; anyone else is
 * sent to the login screen.
 */
package com.application.zomato.activities;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

class CommentIconClickListener implements View.OnClickListener {
    final ExpertStoryActivity activity;

    CommentIconClickListener(ExpertStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isLoggedIn(activity.activity)) {
            if (activity.footerView != null) {
                ((EditText) activity.footerView.findViewById(R.id.comment_new_text)).requestFocus();
            }
            if (activity.commentList != null) {
                activity.commentList.smoothScrollToPosition(activity.commentList.getCount());
            }
            Handler h = new Handler();
            // The keyboard is requested 200 ms later on this thread's looper, after the focus and
            // scroll above have been issued.
            h.postDelayed(new ShowKeyboardRunnable4(this), 200);
        } else {
            AppUtils.openLogin(false, activity.activity);
        }
    }
}
