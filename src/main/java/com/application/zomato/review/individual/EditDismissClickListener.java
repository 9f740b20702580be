/*
 * Closes the comment edit dialog when its header is tapped, without sending any edit, and hides
 * the soft keyboard from the edit field.
 */
package com.application.zomato.review.individual;

import android.app.Dialog;
import android.view.View;

import com.application.zomato.views.TagEditTextRegular;
import com.zomato.library.utils.KeyboardUtils;

class EditDismissClickListener implements View.OnClickListener {
	final CommentMenuItemClickListener outer;
	final Dialog dialog;
	final TagEditTextRegular editText;
	
	EditDismissClickListener(CommentMenuItemClickListener outer, Dialog dialog, TagEditTextRegular editText) {
		this.outer = outer;
		this.dialog = dialog;
		this.editText = editText;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
        KeyboardUtils.hideKeyboard(editText);
	}
}
