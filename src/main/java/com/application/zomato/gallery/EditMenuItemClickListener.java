/*
 * Handles the items of the comment popup menu. Delete asks parentLikes to confirm removing the
 * comment at the stored position, then clears focus from the new-comment field. Edit hides the
 * comments container and shows the edit panel. It loads the comment text and its tag spans into
 * the TagEditTextRegular field, shows the author's image and verified badge, and installs an
 * EditorActionListener that submits the change. Every click returns true.
 */
package com.application.zomato.gallery;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.application.zomato.R;
import com.application.zomato.views.TagEditTextRegular;
import com.zomato.model.Comment2;
import com.zomato.ui.android.common.SpanUtils;
import com.zomato.ui.android.common.UiUtils;

import java.util.HashMap;

class EditMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
   final CommentsAdapter adapter;
   final int position;
   final View view;
   final Comment2 comment;

   EditMenuItemClickListener(CommentsAdapter adapter, int position, View view, Comment2 comment) {

      this.adapter = adapter;
      this.position = position;
      this.view = view;
      this.comment = comment;
   }

   @Override
   public boolean onMenuItemClick(final MenuItem item) {
      if(item.getItemId() == R.id.delete_comment) {
         // The position was captured when the menu was built. If the list has since shrunk, the
         // delete is skipped silently: with size 3, position 3 is skipped and position 2 proceeds.
         if(adapter.parentLikes.photo.getComments().size() > position) {
            // The comment passed on is re-read from photo.getComments() at the position, not taken
            // from the stored comment field.
            adapter.parentLikes.confirmDeleteComment(view, adapter.parentLikes.photo.getId(), adapter.parentLikes.photo.getComments().get(position), position);
            UiUtils.clearFocus(adapter.parentLikes.findViewById(R.id.comment_new_text));
         }
      } else if(item.getItemId() == R.id.edit_comment) {
         adapter.parentLikes.findViewById(R.id.gallery_comments_container).setVisibility(View.GONE);
         adapter.parentLikes.findViewById(R.id.view_edit_comment).setVisibility(View.VISIBLE);
         // Starts with the comment's existing tags, each bold span mapped back to its user.
         HashMap<StyleSpan, Integer> tagMapping = new HashMap<StyleSpan, Integer>();
         ((TagEditTextRegular) adapter.parentLikes.findViewById(R.id.view_edit_comment_text)).setListener(false);

         // buildTaggedText builds styled text from the comment text and its tag names. mapTagSpans
         // then fills tagMapping from those same tag names, so the map and the text agree before
         // both are set on the field.
         SpannableStringBuilder edit_comment_style = SpanUtils.buildTaggedText(comment.getText(), comment.getTagNames(), false, null, adapter.parentLikes.getApplicationContext());
         SpanUtils.mapTagSpans(edit_comment_style, comment.getTagNames(), tagMapping);
         ((TagEditTextRegular) adapter.parentLikes.findViewById(R.id.view_edit_comment_text)).setText(edit_comment_style);
         ((TagEditTextRegular) adapter.parentLikes.findViewById(R.id.view_edit_comment_text)).setTagMap(tagMapping);

         // The cursor is placed at the end of the loaded text. The field's listener, switched off
         // before the text change, is switched back on only after this.
         Editable e = ((EditText) adapter.parentLikes.findViewById(R.id.view_edit_comment_text)).getText();
         ((TagEditTextRegular) adapter.parentLikes.findViewById(R.id.view_edit_comment_text)).setSelection(e.toString().length());
         ((TagEditTextRegular) adapter.parentLikes.findViewById(R.id.view_edit_comment_text)).setListener(true);
         ((TagEditTextRegular) adapter.parentLikes.findViewById(R.id.view_edit_comment_text)).setMaxLines(Integer.MAX_VALUE);
         ((TagEditTextRegular) adapter.parentLikes.findViewById(R.id.view_edit_comment_text)).setHorizontallyScrolling(false);


         // Verified authors get the badge, sized to a thirtieth of the screen width, for example
         // 36 px on a 1080 px screen.
         if (comment.getUser().isVerifiedUser()) {
            adapter.parentLikes.findViewById(R.id.comments_user_image_verified).setVisibility(View.VISIBLE);
            ((FrameLayout.LayoutParams) adapter.parentLikes.findViewById(R.id.comments_new_user_image_verified).getLayoutParams()).width = adapter.parentLikes.screenWidth / 30;
            ((FrameLayout.LayoutParams) adapter.parentLikes.findViewById(R.id.comments_new_user_image_verified).getLayoutParams()).height = adapter.parentLikes.screenWidth / 30;
         } else {
            adapter.parentLikes.findViewById(R.id.comments_user_image_verified).setVisibility(View.GONE);
         }
         ImageView userImage = (ImageView) adapter.parentLikes.findViewById(R.id.comment_user_image);
         // The author thumbnail is loaded as a square a tenth of the screen width, for example 108
         // px on a 1080 px screen.
         adapter.parentLikes.loadImage(comment.getUser().get_thumb_image(), userImage, adapter.parentLikes.screenWidth / 10, adapter.parentLikes.screenWidth / 10, null, "user");

         ((TagEditTextRegular) adapter.parentLikes.findViewById(R.id.view_edit_comment_text)).setOnEditorActionListener(new EditorActionListener(this, (TagEditTextRegular) adapter.parentLikes.findViewById(R.id.view_edit_comment_text)));

      }
      // Returns true for any item, including ids not handled above, so the click counts as
      // consumed.
      return true;
   }

}
