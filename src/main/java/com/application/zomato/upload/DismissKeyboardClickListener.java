/*
 * Click handler for the edit dialog's header. It closes the dialog, then hides the soft keyboard
 * using the edit box's window token, reaching the activity through the menu listener that created
 * it.
 */
package com.application.zomato.upload;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.application.zomato.app.AppUtils;
import com.application.zomato.views.TagEditTextRegular;

class DismissKeyboardClickListener implements View.OnClickListener {
	final CommentMenuClickListener outer;
	final Dialog editDialog;
	final TagEditTextRegular editText;

	DismissKeyboardClickListener(CommentMenuClickListener outer, Dialog editDialog, TagEditTextRegular editText) {
		this.outer = outer;
		this.editDialog = editDialog;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		editDialog.dismiss();
		// Errors while hiding the keyboard are only logged; the dialog is already gone by that
		// point.
		try {
			InputMethodManager keyboard = (InputMethodManager) outer.adapter.details.getSystemService(Context.INPUT_METHOD_SERVICE);
			keyboard.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		} catch (Exception e) {
			AppUtils.log("CheckinDetails", "Keyboard Hide Error: "+e.toString());
		}
	}
}
