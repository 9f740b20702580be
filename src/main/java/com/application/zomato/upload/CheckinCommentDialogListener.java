/*
 * Runs when the user confirms a dialog about a check-in comment. It hides the actions icon in the
 * given row view, marks the comment expanded, and asks UploadManager2 to delete the comment. The
 * three ints are passed in order with the type "checkin_comment".
 */
package com.application.zomato.upload;

import android.content.DialogInterface;
import android.view.View;

import com.application.zomato.R;
import com.zomato.model.Comment2;

class CheckinCommentDialogListener implements DialogInterface.OnClickListener {

    final CheckinDetails details;
    final View view;
    final Comment2 comment;
    final int value;
    final int value2;
    final int value3;

    CheckinCommentDialogListener(CheckinDetails details, View view,
            Comment2 comment, int value, int value2,
            int value3) {
        this.details = details;
        this.view = view;
        this.comment = comment;
        this.value = value;
        this.value2 = value2;
        this.value3 = value3;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.findViewById(R.id.actions_icon).setVisibility(View.GONE);
        comment.setExpanded(true);
        // Appending "" turns each int into its decimal string, so 42 is sent as "42".
        UploadManager2.deleteCommentById(value + "", value2 + "",
                "checkin_comment", value3 + "");
    }

}
