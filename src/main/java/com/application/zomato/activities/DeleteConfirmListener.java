/*
 * Handles the positive button of a comment delete confirmation: it swaps the row's action icon for
 * a progress indicator, marks the comment model expanded, and asks the upload manager to delete
 * the comment from the expert's story.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.upload.UploadManager2;
import com.zomato.model.Comment2;

class DeleteConfirmListener implements DialogInterface.OnClickListener{
    final ExpertStoryActivity activity;
    final View view;
    final Comment2 callback;
    final int commentId;
    final int storyId;

    DeleteConfirmListener(ExpertStoryActivity activity, View view, Comment2 callback, int commentId, int storyId) {
        this.activity = activity;
        this.view = view;
        this.callback = callback;
        this.commentId = commentId;
        this.storyId = storyId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.findViewById(R.id.action_icon_progress).setVisibility(View.VISIBLE);
        view.findViewById(R.id.actions_icon).setVisibility(View.GONE);
        callback.setExpanded(true);
        // Both ids are sent as decimal strings, together with the activity's expertiseId and a
        // fixed comment type string.
        UploadManager2.deleteCommentById(activity.expertiseId, commentId + "", "expert_story_comment", storyId + "");
    }
}
