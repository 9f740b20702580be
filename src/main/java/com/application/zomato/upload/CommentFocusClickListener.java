/*
 * Click handler that gets the user ready to write a comment. It focuses the footer's new-comment
 * field and smooth-scrolls the comment list to its end. After 200 ms it posts ShowKeyboardRunnable
 * to open the soft keyboard.
 */
package com.application.zomato.upload;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.application.zomato.R;
import com.zomato.listeners.ClickListener;

class CommentFocusClickListener implements ClickListener {
    final CheckinDetails details;

    CommentFocusClickListener(CheckinDetails checkinDetails) {
        details = checkinDetails;
    }

    @Override
    public void onClick(View v) {
        if (details.footerView != null) {
            ((EditText) details.footerView.findViewById(R.id.comment_new_text)).requestFocus();
        }
        if (details.commentList != null) {
            details.commentList.smoothScrollToPosition(details.commentList.getCount());
        }
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 200);
    }
}
