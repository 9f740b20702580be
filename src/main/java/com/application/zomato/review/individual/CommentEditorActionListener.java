/*
 * On the Done key of the comment edit dialog, sends the edited text, with its mention spans passed
 * through replaceMentionSpansPlain, to UploadManager2.editComment for the comment at
 * outer.position in the review at the adapter's current position, then marks the comment expanded,
 * closes the dialog and hides the keyboard.
 */
package com.application.zomato.review.individual;

import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.application.zomato.upload.UploadManager2;
import com.application.zomato.views.TagEditTextRegular;
import com.zomato.library.utils.KeyboardUtils;

class CommentEditorActionListener implements TextView.OnEditorActionListener {
	final CommentMenuItemClickListener outer;
	final TagEditTextRegular editText;
	final Dialog dialog;
	
	CommentEditorActionListener(CommentMenuItemClickListener outer, TagEditTextRegular editText, Dialog dialog) {
		this.outer = outer;
		this.editText = editText; 
		this.dialog = dialog;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// When reviews is null or has no entry at the current position, nothing is sent and
			// the dialog stays open.
			if (outer.adapter.individualReview.reviews != null
					  && outer.adapter.currentPosition < outer.adapter.individualReview.reviews.size()) {
				  UploadManager2.editComment(
					outer.adapter.individualReview.replaceMentionSpansPlain((SpannableStringBuilder) editText.getText(), editText.getTagMapping()),
					String.valueOf(outer.adapter.individualReview.reviews.get(outer.adapter.currentPosition).getComments()
					  .get(outer.position).getId()), String.valueOf(outer.adapter.individualReview.reviews.get(outer.adapter.currentPosition)
					  .getIdValue()), "review_comment", outer.position);
				  outer.comment.setExpanded(true);
				  dialog.dismiss();
				  KeyboardUtils.hideKeyboard(editText);
			  }
		}
		// False leaves the action unconsumed, so the text view's default handling for it still
		// runs.
		return false;
	}

}
