/*
 * Handles the keyboard's Done action in the comment box of ZPhotoCommentsLikes. For a logged-in
 * user, non-blank text becomes a tagged Comment2 and is posted, and then the box is emptied and
 * the keyboard hidden. For a logged-out user, the box is emptied and the login screen opens.
 */
package com.application.zomato.gallery;

import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.application.zomato.app.AppUtils;
import com.application.zomato.views.TagEditTextRegular;
import com.zomato.model.Comment2;
import com.zomato.ui.android.common.UiUtils;

import java.util.HashMap;

class CommentSendListener implements TextView.OnEditorActionListener {

    final ZPhotoCommentsLikes likes;
    final TagEditTextRegular input;

    CommentSendListener(final ZPhotoCommentsLikes likes, final TagEditTextRegular input) {
        this.likes = likes;
        this.input = input;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id == EditorInfo.IME_ACTION_DONE) {
            if (AppUtils.isLoggedIn(likes.activity)) {
                // Blank or whitespace-only input is consumed by returning true, so nothing is
                // posted and the text stays as it is.
                if(input.getText().toString().trim().equals("")){
                    return true;
                }
                Comment2 comment = new Comment2();

                final HashMap<Integer, String> tagNames = new HashMap<>();
                // The same tagNames map is passed into toTaggedText and then stored on the
                // comment, so whatever that call puts in it goes with the comment.
                comment.setText(likes.toTaggedText(((SpannableStringBuilder) input.getText()), input.getTagMapping(), tagNames));
                comment.setTagNames(tagNames);
                comment.setTimestamp(System.currentTimeMillis());
                likes.postComment(comment);
                input.setText("");
                UiUtils.clearFocus(input);
                UiUtils.hideKeyboard(likes);
            }
            else {
                input.setText("");
                UiUtils.clearFocus(input);
                AppUtils.openLogin(false, likes.activity);
            }
        }
        // Every other action id returns false, and so does each Done path except blank input, so
        // the editor's default handling still runs.
        return false;
    }
}
