/*
 * Submits an edited comment when the keyboard's Done action fires in the edit field. It turns the
 * field's spans and tag map into tagged text through parentLikes.toTaggedText and sends that with
 * UploadManager2.editComment. It then marks the comment expanded, swaps the edit panel back for
 * the comments container and hides the soft keyboard.
 */
package com.application.zomato.gallery;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.views.TagEditTextRegular;

class EditorActionListener implements TextView.OnEditorActionListener {
   final EditMenuItemClickListener menuListener;
   final TagEditTextRegular editText;

   EditorActionListener(EditMenuItemClickListener menuListener, TagEditTextRegular editText) {

      this.menuListener = menuListener;
      this.editText = editText;
   }

   @Override
   public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
      // Only IME_ACTION_DONE submits; any other action does nothing here.
      if (actionId == EditorInfo.IME_ACTION_DONE) {

         String tagJson = null;
         // The text and tag mapping are read from the field looked up by id on parentLikes, and
         // its Editable is cast to SpannableStringBuilder.
         tagJson = menuListener.adapter.parentLikes.toTaggedText((SpannableStringBuilder) (((TagEditTextRegular) menuListener.adapter.parentLikes.findViewById(R.id.view_edit_comment_text)).getText()), (((TagEditTextRegular) menuListener.adapter.parentLikes.findViewById(R.id.view_edit_comment_text)).getTagMapping()));
         // The comment id is sent as a string built by concatenation, along with the stored list
         // position.
         UploadManager2.editComment(tagJson, "" + menuListener.comment.getId(), menuListener.adapter.parentLikes.photo.getId(), "photo_comment", menuListener.position);
         menuListener.comment.setExpanded(true);
         menuListener.adapter.parentLikes.findViewById(R.id.view_edit_comment).setVisibility(View.GONE);
         menuListener.adapter.parentLikes.findViewById(R.id.gallery_comments_container).setVisibility(View.VISIBLE);
         // Hiding the keyboard is best effort: any exception is swallowed, and the panel switch
         // above stays in place.
         try {
            ((InputMethodManager) menuListener.adapter.parentLikes.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
         } catch (Exception e) {
         }
      }
      // Returns false even after a submit, so the action is not reported as consumed.
      return false;
   }


}
