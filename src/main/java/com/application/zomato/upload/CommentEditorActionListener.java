/*
 * Handles the Done key in the comment edit dialog. It sends the edited text, with tag spans
 * swapped for ids, for the comment at the menu's position. Then it refreshes the comment list and
 * closes the dialog and the keyboard. Every value it uses comes from the menu listener that built
 * the dialog.
 */
package com.application.zomato.upload;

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
import com.application.zomato.views.TagEditTextRegular;

class CommentEditorActionListener implements TextView.OnEditorActionListener {
	final CommentMenuClickListener outer;
	final TagEditTextRegular editText;
	final Dialog editDialog;

	CommentEditorActionListener(CommentMenuClickListener outer, TagEditTextRegular editText, Dialog editDialog) {
		this.outer = outer;
		this.editText = editText;
		this.editDialog = editDialog;
	}

	@Override
	public boolean onEditorAction(TextView v, final int actionId, KeyEvent event) {
		// Other IME actions pass through without any change.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// The comment id and post id are looked up in the check-in's comment list by the
			// stored position, so that list must not have shifted since the menu opened; both ids
			// are sent as strings.
			UploadManager2.editComment(outer.adapter.details.replaceSpansWithUids((SpannableStringBuilder) editText.getText(), editText.getTagMapping()), outer.adapter.details.checkin.getCommentList().get(outer.position).getId()+"", outer.adapter.details.checkin.getPostId()+"", "checkin_comment", outer.position);
			outer.comment.setExpanded(true);
			((CommentAdapter)((HeaderViewListAdapter)((ListView)outer.adapter.details.findViewById(R.id.checkin_comment_list)).getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			editDialog.dismiss();
			// A failure to hide the keyboard is only logged, because the dialog has already been
			// dismissed.
			try {
				InputMethodManager keyboard = (InputMethodManager) outer.adapter.details.getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			} catch (Exception e) {
				AppUtils.log("CheckIn", "Keyboard Hide Error: "+e.toString());
			}
		}
		// Returning false lets the default editor handling run too, even after Done was handled
		// here.
		return false;
	}
}
