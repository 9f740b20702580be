/*
 * Positive-button handler for a comment action dialog. On confirm it hides the comment's actions
 * icon and marks the comment expanded. It then asks UploadManager2 to delete the comment by id as
 * a "photo_comment" entity, passing the comment, photo and user ids as text.
 */
package com.application.zomato.gallery;

import android.content.DialogInterface;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.upload.UploadManager2;
import com.zomato.model.Comment2;

class ReportCommentClickListener implements
android.content.DialogInterface.OnClickListener
{
	final ZPhotoCommentsLikes likes;
	final View actionsView;
	final Comment2 commentHolder;
	final String commentId;
	final int photoId;
	final int userId;
	
	ReportCommentClickListener(ZPhotoCommentsLikes likes, View actionsView,
			Comment2 commentHolder, String commentId, int photoId, int userId) {
		this.likes = likes;
		this.actionsView = actionsView;
		this.commentHolder = commentHolder;
		this.commentId = commentId;
		this.photoId = photoId;
		this.userId = userId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		actionsView.findViewById(R.id.actions_icon).setVisibility(View.GONE);
		commentHolder.setExpanded(true);
		// Concatenating with an empty string turns each id into text. A null commentId becomes
		// "null".
		UploadManager2.deleteCommentById(""+commentId, ""+photoId, "photo_comment", ""+userId);
	}
}
