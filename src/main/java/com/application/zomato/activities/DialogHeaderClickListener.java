/*
 * Closes the edit-comment dialog when its header is tapped, then hides the soft keyboard using the
 * edit text's window token.
 */
package com.application.zomato.activities;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.application.zomato.app.AppUtils;
import com.application.zomato.views.TagEditTextRegular;

class DialogHeaderClickListener implements View.OnClickListener {
	final Dialog dialog;
	final TagEditTextRegular editText;
	final CommentMenuItemClickListener listener;
	
	DialogHeaderClickListener(CommentMenuItemClickListener listener, Dialog dialog, TagEditTextRegular editText){
		this.listener = listener;
		this.dialog = dialog;
		this.editText = editText;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Errors while hiding the keyboard are logged and swallowed; the dialog has already been
		// dismissed by then.
		try {
			InputMethodManager imm = (InputMethodManager)listener.adapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}catch (Exception e) {
			AppUtils.log("CheckinDetails", "Keyboard Hide Error: "+e.toString());
		}
	}
	
}
