/*
 * Handles the two items of the comment popup. Edit opens a dialog prefilled with the comment's
 * tagged text and the author's avatar. It wires three helpers that keep a reference to this
 * listener: DialogLayoutListener hides horiz_scroll when the keyboard looks closed,
 * DialogHeaderClickListener closes the dialog, and EditorActionListener sends the edit on Done.
 * Delete passes the comment at position in activity.comments to the activity's
 * confirmDeleteComment.
 */
package com.application.zomato.activities;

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
import com.zomato.core.utils.ResourceUtils;
import com.zomato.ui.android.common.SpanUtils;

import java.util.HashMap;

//Delete/Edit Options
class CommentMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
	/**
	 * Source of the text, tags and avatar used to prefill the edit dialog.
	 */
	final Comment2 comment;
	/**
	 * Index into activity.comments used for both the edit upload and the delete; both paths check
	 * it against the list size first.
	 */
	final int position;
	final CommentAdapter adapter;
	/**
	 * The popup's anchor view, forwarded to confirmDeleteComment.
	 */
	final View view;
	
	CommentMenuItemClickListener(CommentAdapter adapter, Comment2 comment, int position, View view){
		this.adapter = adapter;
		this.comment = comment;
		this.position = position;
		this.view = view;
	}

	/**
	 * Always returns true, marking the item as handled, including for ids that match neither
	 * branch.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		if (menuItem.getItemId() == R.id.edit_comment){
    		// Uses a non-dialog theme without a title bar rather than a dialog theme.
    		final Dialog dialog = new Dialog(adapter.activity,
		            android.R.style.Theme_NoTitleBar);

		    dialog.setContentView(R.layout.dialog_edit_comment_individual_review);
		    
		    View dialogRoot = dialog.findViewById(R.id.dialog_root_view);

		    // Registered before the dialog is shown, so it runs on each layout pass, including the
		    // resizes caused by SOFT_INPUT_ADJUST_RESIZE below.
		    dialogRoot.getViewTreeObserver().addOnGlobalLayoutListener(new DialogLayoutListener(this, dialogRoot, dialog));
		    
		    dialog.findViewById(R.id.view_edit_comment).setVisibility(View.VISIBLE);
		    
		    dialog.findViewById(R.id.view_edit_header).setPadding(adapter.activity.screenWidth/20, 0, adapter.activity.screenWidth/20, 0);
		    
		    dialog.findViewById(R.id.view_edit_header_text).getLayoutParams().height = adapter.activity.screenWidth/10;
		    
		    ((TextView)dialog.findViewById(R.id.view_edit_header_text)).setText(adapter.activity.getResources().getString(R.string.edit_comment));

		    // Resize mode makes the window shrink when the keyboard opens, which changes the
		    // height gap that DialogLayoutListener measures.
		    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		    
		    View edit_comment_container = dialog.findViewById(R.id.edit_comment_container);
		    
		    edit_comment_container.setPadding(adapter.activity.screenWidth/20, adapter.activity.screenWidth/20, adapter.activity.screenWidth/20, adapter.activity.screenWidth/20);
		    
		    edit_comment_container.findViewById(R.id.comments_user_image_container).setLayoutParams(new LinearLayout.LayoutParams(adapter.activity.screenWidth/10,adapter.activity.screenWidth/10));
		    edit_comment_container.findViewById(R.id.comment_user_image).setLayoutParams(new FrameLayout.LayoutParams(adapter.activity.screenWidth/10,adapter.activity.screenWidth/10));
		    
		    // Editor width is screenWidth minus a 1/20 margin and two 1/10 widths. At 1080 this
		    // gives 1080-54-108-108 = 810 px wide, and 1080/7 = 154 px tall.
		    LinearLayout.LayoutParams tagEditParams = new LinearLayout.LayoutParams(adapter.activity.screenWidth-adapter.activity.screenWidth/20-adapter.activity.screenWidth/10-adapter.activity.screenWidth/10, adapter.activity.screenWidth/7);
		    tagEditParams.setMargins(adapter.activity.screenWidth/20, 0, 0, 0);
		    
		    final HashMap<String,String> sel = new HashMap<String,String>();

		    TagEditTextRegular view_edit_comment_text = (TagEditTextRegular) dialog.findViewById(R.id.view_edit_comment_text);
		    
		    dialog.findViewById(R.id.view_edit_header).setOnClickListener(new DialogHeaderClickListener(this, dialog, view_edit_comment_text));
		    
		    ((TagEditTextRegular) dialog.findViewById(R.id.view_edit_comment_text)).bindView(dialog.getWindow().getDecorView().getRootView(), 
		    		AppUtils.tagData, 
		    		adapter.activity.screenWidth/10 - ResourceUtils.getDimensionPixelSize(R.dimen.padding_small));

		    view_edit_comment_text.setLayoutParams(tagEditParams);
		    view_edit_comment_text.setPadding(adapter.activity.screenWidth/25, adapter.activity.screenWidth/25, 0, 0);
		    
		    // The editor's listener is switched off while the prefilled text, tag map and cursor
		    // are set, and switched back on afterwards.
		    view_edit_comment_text.setListener(false);
		    // Built with false, whereas CommentAdapter passes true for the row text, and with the
		    // application context.
		    SpannableStringBuilder taggedText = SpanUtils.buildTaggedText(comment.getCommentText(),comment.getTags(),false,adapter.activity.createAdapterCallback(),adapter.activity.getApplicationContext());
		    // Each tag's bold span is mapped back to its user, so existing tags are kept when the edit is sent.
		    HashMap<StyleSpan, Integer> map = new HashMap<StyleSpan, Integer>();
		    // Fills map with the text's tag spans, and the editor keeps it so the tags survive
		    // into the upload.
		    SpanUtils.mapTagSpans(taggedText, comment.getTags(), map);
		    view_edit_comment_text.setText(taggedText);
		    view_edit_comment_text.setTagMap(map);
		    // Puts the cursor at the end of the prefilled text.
		    view_edit_comment_text.setSelection(((EditText)dialog.findViewById(R.id.view_edit_comment_text)).getText().toString().length());
		    view_edit_comment_text.setListener(true);
		    
		    
		    // Unlimited lines with no horizontal scrolling let long text wrap inside the editor.
		    view_edit_comment_text.setMaxLines(Integer.MAX_VALUE);
		    view_edit_comment_text.setHorizontallyScrolling(false);
		    
		    // Same verified-badge rule as the list row: a screenWidth/30 square, or hidden.
		    if(comment.getUser().isVerifiedUser()){
				dialog.findViewById(R.id.comments_user_image_verified).setVisibility(View.VISIBLE);
				((FrameLayout.LayoutParams)dialog.findViewById(R.id.comments_user_image_verified).getLayoutParams()).width = adapter.activity.screenWidth/30;
				((FrameLayout.LayoutParams)dialog.findViewById(R.id.comments_user_image_verified).getLayoutParams()).height = adapter.activity.screenWidth/30;
			}else{
				dialog.findViewById(R.id.comments_user_image_verified).setVisibility(View.GONE);
			}
		    
		    ImageView user_thumb_image = (ImageView) dialog.findViewById(R.id.comment_user_image);

			adapter.activity.loadImage(comment.getUser().get_thumb_image(),user_thumb_image,"user", adapter.activity.screenWidth/10,adapter.activity.screenWidth/10, true);
		    
		    ((TagEditTextRegular) dialog.findViewById(R.id.view_edit_comment_text)).setOnEditorActionListener(new EditorActionListener(this, view_edit_comment_text, dialog));
		    			
			// The dialog is shown only after all views, sizes and listeners are set.
			dialog.show();
    		
		}else if(menuItem.getItemId() == R.id.delete_comment){
			// Position is checked against activity.comments, and the comment deleted is taken from
			// that list rather than from the comment field.
			if (adapter.activity.comments != null && position < adapter.activity.comments.size()){
				adapter.activity.confirmDeleteComment(view, adapter.activity.comments.get(position), position);
			}			
		}
	    return true;
	}

}
