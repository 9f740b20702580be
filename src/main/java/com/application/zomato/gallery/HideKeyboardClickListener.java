/*
 * Button handler that runs the activity's back action and then hides the soft keyboard tied to the
 * comment text field's window. Any exception while hiding it, for example when the field cannot be
 * found, is ignored.
 */
package com.application.zomato.gallery;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.application.zomato.R;

class HideKeyboardClickListener implements View.OnClickListener
{
	final ZPhotoCommentsLikes likes;
	
	HideKeyboardClickListener(ZPhotoCommentsLikes likes) {
		this.likes = likes;
	}

	@Override
	public void onClick(View view) {
		likes.onBackPressed();
		try{
			InputMethodManager imm = (InputMethodManager) likes.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(likes.findViewById(R.id.view_edit_comment_text).getWindowToken(), 0);
		}catch(Exception e){}
	}
}
