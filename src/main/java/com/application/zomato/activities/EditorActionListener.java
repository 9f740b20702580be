/*
 * Sends an edited comment when the keyboard's Done action fires in the edit dialog. It converts
 * the tagged text and tag mapping through activity.toUidText, calls UploadManager2.editComment,
 * marks the comment expanded, refreshes the list, and closes the dialog and keyboard.
 */
package com.application.zomato.activities;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.views.TagEditTextRegular;

class EditorActionListener implements TextView.OnEditorActionListener {
	final Dialog dialog;
	final TagEditTextRegular editText;
	final CommentMenuItemClickListener listener;
	
	EditorActionListener(CommentMenuItemClickListener listener, TagEditTextRegular editText, Dialog dialog){
		this.listener = listener;
		this.editText = editText;
		this.dialog = dialog;
	}
	
	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE){
			// If position is no longer inside activity.comments, nothing is sent and the dialog
			// stays open.
			if(listener.adapter.activity.comments != null &&
					listener.adapter.activity.comments.size() > listener.position){
					
				// The comment id comes from activity.comments at position, and both ids are passed
				// as strings built by concatenation.
				UploadManager2.editComment(listener.adapter.activity.toUidText((SpannableStringBuilder) editText.getText(), editText.getTagMapping()), "" + listener.adapter.activity.comments.get(listener.position).getCommentId(), "" + listener.adapter.activity.expertiseId, "expert_story_comment" ,listener.position);
				// The refresh on the next line reaches the list's adapter as a
				// HeaderViewListAdapter and takes its wrapped adapter as a CommentAdapter; both
				// casts must hold.
				listener.comment.setExpanded(true);
				
				((CommentAdapter)((HeaderViewListAdapter)(((ListView)listener.adapter.activity.findViewById(R.id.expert_story_activity_comment_list)).getAdapter())).getWrappedAdapter()).notifyDataSetChanged();
				
				dialog.dismiss();
				try {
					InputMethodManager imm = (InputMethodManager)listener.adapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

				}catch (Exception e) {
					AppUtils.log("CheckIn", "Keyboard Hide Error: "+e.toString());
				}
			}

		}
		// Returns false even after handling Done, so the action is not reported as consumed.
		return false;
	}
	
}
