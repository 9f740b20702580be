/*
 * Acts on the edit and delete entries of a comment's popup menu. Edit builds a full-screen dialog
 * sized from the screen width and fills a tag-aware text field with the comment's text and mention
 * spans. It then wires three helpers: SoftKeyboardLayoutListener hides the horiz_scroll view when
 * the keyboard looks closed, EditDismissClickListener closes the dialog on a header tap, and
 * CommentEditorActionListener sends the edit on Done. Delete asks the review screen to confirm
 * removal of the comment at this position in the currently shown review. The helpers read this
 * object's adapter, comment and position fields.
 */
package com.application.zomato.review.individual;

import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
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
import com.zomato.library.utils.ResourceUtils;
import com.zomato.ui.android.common.SpanUtils;

import java.util.LinkedHashMap;

class CommentMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
	final CommentsAdapter adapter;
	final Comment2 comment;
	final int position;
	final View anchorView;
	
	CommentMenuItemClickListener(CommentsAdapter adapter, Comment2 comment, int position, View anchorView) {
		this.adapter = adapter;
		this.comment = comment;
		this.position = position;
		this.anchorView = anchorView;
	}
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.edit_comment) {
			// Theme_NoTitleBar leaves the title out, so the layout's own header text serves as the
			// title.
			final Dialog mEditDialog = new Dialog(adapter.individualReview,
					android.R.style.Theme_NoTitleBar);
			mEditDialog.setContentView(R.layout.dialog_edit_comment_individual_review);
			final View rootView = mEditDialog.findViewById(R.id.dialog_root_view);
			// The listener compares the root view's height with its window's height on every
			// layout pass, so it must be registered on this dialog's root view.
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new SoftKeyboardLayoutListener(this, rootView, mEditDialog));

			mEditDialog.findViewById(R.id.view_edit_comment).setVisibility(View.VISIBLE);
			// Sizes are fractions of the screen width: the header gets a twentieth as side padding
			// and a tenth as height, which is 54 and 108 pixels on a 1080-pixel screen.
			mEditDialog.findViewById(R.id.view_edit_header).setPadding(
					adapter.individualReview.screenWidth
							/ 20, 0,
							adapter.individualReview.screenWidth
									/ 20, 0);
			mEditDialog.findViewById(R.id.view_edit_header_text)
					.getLayoutParams().height = adapter.individualReview.screenWidth / 10;
			((TextView) mEditDialog.findViewById(
					R.id.view_edit_header_text))
					.setText(adapter.individualReview.getResources().getString(R.string.edit_comment));
			// ADJUST_RESIZE shrinks the window when the keyboard opens, which produces the height
			// difference that SoftKeyboardLayoutListener measures.
			mEditDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			
			View v = mEditDialog
					.findViewById(R.id.edit_comment_container);
			v.setPadding(adapter.individualReview.screenWidth
					/ 20,
					adapter.individualReview.screenWidth
							/ 20,
					adapter.individualReview.screenWidth
							/ 20,
					adapter.individualReview.screenWidth
							/ 20);
			v
					.findViewById(R.id.comments_user_image_container)
					.setLayoutParams(new LinearLayout.LayoutParams(
							adapter.individualReview.screenWidth
									/ 10,
									adapter.individualReview.screenWidth
											/ 10));
			v.findViewById(R.id.comment_user_image)
					.setLayoutParams(new FrameLayout.LayoutParams(
							adapter.individualReview.screenWidth
									/ 10,
									adapter.individualReview.screenWidth
											/ 10));
			// The field's width is the screen width minus a twentieth and two tenths, so 1080 - 54
			// - 108 - 108 = 810 pixels, and its height is 1080 / 7 = 154 pixels, with a twentieth
			// as its left margin.
			LinearLayout.LayoutParams ig = new LinearLayout.LayoutParams(
					adapter.individualReview.screenWidth
							- adapter.individualReview.screenWidth
							/ 20
							- adapter.individualReview.screenWidth
							/ 10
							- adapter.individualReview.screenWidth
							/ 10,
							adapter.individualReview.screenWidth / 7);
			ig.setMargins(adapter.individualReview.screenWidth
					/ 20, 0, 0, 0);
			final TagEditTextRegular mEdit = (TagEditTextRegular) mEditDialog
					.findViewById(R.id.view_edit_comment_text);

			mEditDialog
					.findViewById(R.id.view_edit_header)
					.setOnClickListener(
							new EditDismissClickListener(this, mEditDialog, mEdit));

			((TagEditTextRegular) mEditDialog.findViewById(
					R.id.view_edit_comment_text)).bindView(
							mEditDialog.getWindow().getDecorView()
									.getRootView(), AppUtils.tagSuggestions,
									adapter.individualReview.screenWidth
											/ 10
											- ResourceUtils.getDimensionPixelSize(
													R.dimen.padding_small));
			mEdit.setLayoutParams(ig);
			mEdit.setPadding(adapter.individualReview.screenWidth
					/ 40,
					adapter.individualReview.screenWidth
							/ 40, 0,
							adapter.individualReview.screenWidth
									/ 40);
			// setListener is switched off while the existing text, tag map and cursor are set, and
			// switched back on afterwards, so those steps run with it disabled.
			mEdit.setListener(false);
			LinkedHashMap<StyleSpan, Integer> map = new LinkedHashMap<StyleSpan, Integer>(5);
			SpannableStringBuilder taggedText = SpanUtils.buildTaggedText(
					comment.getText(),
					comment.getTagNames(), false,
					null,
					adapter.individualReview.getApplicationContext());
			// Each tag's bold span is mapped back to its user, so existing tags are carried in this mapping.
			SpanUtils.mapTagSpans(taggedText, comment.getTagNames(), map);
			mEdit.setText(taggedText);
			mEdit.setTagMap(map);
			// Places the cursor at the end of the loaded text.
			mEdit.setSelection(((EditText) mEditDialog.findViewById(
					R.id.view_edit_comment_text)).getText().toString()
					.length());
			mEdit.setListener(true);

			// Unlimited lines with horizontal scrolling off let a long comment wrap onto new lines
			// instead of scrolling sideways.
			mEdit.setMaxLines(Integer.MAX_VALUE);
			mEdit.setHorizontallyScrolling(false);

			// Verified authors get a badge a thirtieth of the screen width square, which is 36
			// pixels for 1080. Otherwise GONE removes the badge from the layout.
			if (comment.getUser()
					.isVerifiedUser()) {
				mEditDialog
						.findViewById(
								R.id.comments_user_image_verified)
						.setVisibility(View.VISIBLE);
				((FrameLayout.LayoutParams) mEditDialog
						.findViewById(
								R.id.comments_user_image_verified)
						.getLayoutParams()).width = adapter.individualReview.screenWidth
						/ 30;
				((FrameLayout.LayoutParams) mEditDialog
						.findViewById(
								R.id.comments_user_image_verified)
						.getLayoutParams()).height = adapter.individualReview.screenWidth
						/ 30;
			} else {
				mEditDialog
						.findViewById(
								R.id.comments_user_image_verified)
						.setVisibility(View.GONE);
			}
			ImageView iv = (ImageView) mEditDialog
					.findViewById(R.id.comment_user_image);
			String imagePath = comment.getUser()
					.get_thumb_image();
			// The author thumbnail is requested at a tenth of the screen width square, matching
			// the image container sized above.
			adapter.individualReview.loadImage(imagePath, iv, adapter.individualReview.screenWidth/10, adapter.individualReview.screenWidth/10, null, "user");
			((TextView) mEditDialog 
					.findViewById(R.id.view_edit_comment_text))
					.setOnEditorActionListener(new CommentEditorActionListener(this, mEdit, mEditDialog));
			mEditDialog.show(); 
		} else if (item.getItemId() == R.id.delete_comment) {
			// Delete only proceeds when a review exists at the adapter's current position. It
			// passes that review's id, the comment object and its position, then hides any open
			// comment keyboards.
			if (adapter.individualReview.reviews != null && adapter.currentPosition < adapter.individualReview.reviews.size()) {
				adapter.individualReview.confirmDeleteComment(
						anchorView,
						adapter.individualReview.reviews
								.get(adapter.currentPosition).getIdValue(),
								adapter.individualReview.reviews
										.get(adapter.currentPosition)
										.getComments().get(position), position);
				adapter.individualReview.hideCommentKeyboards();
			}
		}
		// True is returned for every item, including ids that match neither branch, so the menu
		// treats each click as handled.
		return true;
	}

}
