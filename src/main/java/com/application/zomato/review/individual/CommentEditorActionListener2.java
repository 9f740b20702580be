/*
 * Posts the reply text through the review screen when the keyboard's Done action fires, then
 * clears the field.
 */
package com.application.zomato.review.individual;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

class CommentEditorActionListener2 implements TextView.OnEditorActionListener {
    private final EditText replyEditText;
    private final IndividualReview review;

    CommentEditorActionListener2(IndividualReview review, EditText replyEditText) {

        this.replyEditText = replyEditText;
        this.review = review;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        // Any other action skips posting and returns false, leaving it to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Blank or whitespace-only input is consumed by returning true, so nothing is posted
            // and the field keeps its text.
            if (replyEditText.getText().toString().trim().equals(""))
                return true;

            // The untrimmed text is posted; returning false afterwards lets default Done handling
            // still run.
            review.postReply(replyEditText.getText().toString());
            replyEditText.setText("");
        }
        return false;
    }

}
