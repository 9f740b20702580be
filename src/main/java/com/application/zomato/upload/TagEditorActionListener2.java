/*
 * On the Done key in a TagShare tag field, clears the field's focus, hides the keyboard and hands
 * focus to a dedicated view so no text field keeps it. Returning true marks Done as handled; other
 * actions return false.
 */
package com.application.zomato.upload;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.views.TagEditTextRegular;

class TagEditorActionListener2 implements TextView.OnEditorActionListener {
	final TagShare tagShare;
	final TagEditTextRegular editText;

	TagEditorActionListener2(TagShare tagShare, TagEditTextRegular editText) {
		this.tagShare = tagShare;
		this.editText = editText;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {

			editText.clearFocus();

			// Hide the soft keyboard

			try {
				InputMethodManager inputManager = (InputMethodManager) tagShare
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				v.clearFocus();
				View view = tagShare.findViewById(R.id.dummy_edit_text_for_focus);

				// Any failure in this block, such as a missing focus view, is ignored, and Done
				// still counts as handled.
				view.requestFocus();
			} catch (Exception e) {

			}

			return true;
		}
		return false;
	}
}
