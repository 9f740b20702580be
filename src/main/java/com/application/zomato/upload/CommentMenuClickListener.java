/*
 * Acts on the edit and delete items of a comment's popup menu. Edit builds a full-screen dialog
 * whose sizes are fractions of the screen width and fills a tag-aware text box with the comment's
 * text. It then wires in three helpers: a layout listener for keyboard state, a header click that
 * dismisses, and a Done action that saves. Delete hands the comment at the stored position to the
 * activity's confirmation step. Adapter, comment, position and anchor view are fixed when the
 * listener is created.
 */
package com.application.zomato.upload;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.views.TagEditTextRegular;
import com.zomato.model.Comment2;
import com.zomato.ui.android.common.SpanUtils;

import java.util.HashMap;

class CommentMenuClickListener implements PopupMenu.OnMenuItemClickListener {
	final CommentAdapter adapter;
	final Comment2 comment;
	/**
	 * Index into the check-in's comment list. The save and delete paths both look the comment up
	 * again by this index.
	 */
	final int position;
	final View anchorView;

	CommentMenuClickListener(CommentAdapter adapter, Comment2 comment, int position, View anchorView) {
		this.adapter = adapter;
		this.comment = comment;
		this.position = position;
		this.anchorView = anchorView;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.edit_comment) {
			final Dialog editDialog = new Dialog(adapter.details, android.R.style.Theme_NoTitleBar);
			editDialog.setContentView(R.layout.dialog_edit_comment_individual_review);
			final View rootView = editDialog.findViewById(R.id.dialog_root_view);
			// Watches the dialog root's layout changes so the horizontal scroll view can be hidden
			// when the keyboard is closed.
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener2(this, rootView, editDialog));
			editDialog.findViewById(R.id.view_edit_comment).setVisibility(View.VISIBLE);
			editDialog.findViewById(R.id.view_edit_header).setPadding(adapter.details.screenWidth / 20, 0, adapter.details.screenWidth / 20, 0);

			editDialog.findViewById(R.id.view_edit_header_text).getLayoutParams().height = adapter.details.screenWidth / 10;
			((TextView)editDialog.findViewById(R.id.view_edit_header_text)).setText(adapter.details.getResources().getString(R.string.edit_comment));
			// Resize mode lets the dialog content shrink when the keyboard shows; the layout
			// listener relies on that height change.
			editDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			View header = editDialog.findViewById(R.id.edit_comment_container);
			header.setPadding(adapter.details.screenWidth / 20, adapter.details.screenWidth / 20, adapter.details.screenWidth / 20, adapter.details.screenWidth / 20);
			header.findViewById(R.id.comments_user_image_container).setLayoutParams(new LinearLayout.LayoutParams(adapter.details.screenWidth / 10, adapter.details.screenWidth / 10));
			header.findViewById(R.id.comment_user_image).setLayoutParams(new FrameLayout.LayoutParams(adapter.details.screenWidth / 10, adapter.details.screenWidth / 10));

			// The text box width is the screen width less a twentieth and two tenths. For a 1080
			// px screen that is 1080 - 54 - 108 - 108 = 810 px wide and 1080 / 7 = 154 px tall.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					adapter.details.screenWidth - adapter.details.screenWidth / 20 - adapter.details.screenWidth / 10 - adapter.details.screenWidth / 10,
					adapter.details.screenWidth / 7);
			params.setMargins(adapter.details.screenWidth / 20, 0, 0, 0);
			final HashMap<String, String> tagMapping = new HashMap<String, String>();
			final TagEditTextRegular editText = (TagEditTextRegular) editDialog.findViewById(R.id.view_edit_comment_text);
			// Tapping the header closes the dialog and hides the keyboard.
			editDialog.findViewById(R.id.view_edit_header).setOnClickListener(new DismissKeyboardClickListener(this, editDialog, editText));
			((TagEditTextRegular) editDialog.findViewById(R.id.view_edit_comment_text)).bindView(editDialog.getWindow().getDecorView().getRootView(), AppUtils.tagData, adapter.details.screenWidth / 10);
			editText.setLayoutParams(params);
			editText.setPadding(adapter.details.screenWidth / 25, adapter.details.screenWidth / 25, 0, 0);
			// setListener is switched off while the existing text and cursor are set, and back on
			// after, so whatever it drives does not react to the prefilled text.
			editText.setListener(false);
			editText.setText(SpanUtils.buildTaggedText(comment.getText(), comment.getTagNames(),
					false, null, adapter.details.getApplicationContext()));
			// Puts the cursor at the end of the prefilled text.
			editText.setSelection(((EditText) editDialog.findViewById(R.id.view_edit_comment_text)).getText().toString().length());
			editText.setListener(true);

			// Unlimited lines with horizontal scrolling off make long comments wrap instead of
			// scrolling sideways.
			editText.setMaxLines(Integer.MAX_VALUE);
			editText.setHorizontallyScrolling(false);
			// Verified users get a badge one thirtieth of the screen wide and tall; for everyone
			// else it is removed from the layout.
			if (comment.getUser().isVerifiedUser()) {
				editDialog.findViewById(R.id.comments_user_image_verified).setVisibility(View.VISIBLE);
				((FrameLayout.LayoutParams) editDialog.findViewById(R.id.comments_user_image_verified).getLayoutParams()).width = adapter.details.screenWidth / 30;
				((FrameLayout.LayoutParams) editDialog.findViewById(R.id.comments_user_image_verified).getLayoutParams()).height = adapter.details.screenWidth / 30;
			} else {
				editDialog.findViewById(R.id.comments_user_image_verified).setVisibility(View.GONE);
			}
			final ImageView userImage = (ImageView) editDialog.findViewById(R.id.comment_user_image);
			adapter.details.loadImage(comment.getUser().get_thumb_image(), userImage, "user", adapter.details.screenWidth / 10, adapter.details.screenWidth / 10, true);
			((TagEditTextRegular) editDialog.findViewById(R.id.view_edit_comment_text)).setOnEditorActionListener(new CommentEditorActionListener(this, editText, editDialog));
			editDialog.show();
		} else if (item.getItemId() == R.id.delete_comment) {
			// Deletion is left to the activity, which receives the anchor view, the post id and
			// the comment at this position.
			adapter.details.confirmDeleteComment(anchorView, adapter.details.checkin.getPostId(), adapter.details.checkin.getCommentList().get(position), position);
		}

		// Returns true for every item, so the click counts as handled even when neither id
		// matches.
		return true;
	}
}
