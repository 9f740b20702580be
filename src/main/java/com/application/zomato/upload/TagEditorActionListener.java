/*
 * Editor action handler for the comment box that posts a comment when Done is pressed. With a
 * network, a blank entry is ignored. Otherwise tagged spans are replaced in the text and collected
 * into a tag map, both go to postComment, and the box is cleared. Without a network the box is
 * cleared, loses focus and the network error is shown.
 */
package com.application.zomato.upload;

import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.application.zomato.app.AppUtils;
import com.application.zomato.views.TagEditTextRegular;

import java.util.HashMap;

class TagEditorActionListener implements TextView.OnEditorActionListener {
    final CheckinDetails details;
    final TagEditTextRegular tagEditText;

    TagEditorActionListener(CheckinDetails checkinDetails, TagEditTextRegular tagEditTextRegular) {
        details = checkinDetails;
        tagEditText = tagEditTextRegular;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
            KeyEvent event) {
        boolean handled = false;
        if (AppUtils.isNetworkAvailable(details)) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (tagEditText.getText().toString().trim().equals("")) {
                    // Returning true consumes Done, so a blank or whitespace-only comment is never
                    // sent.
                    return true;
                }
                HashMap<Integer, String> tagsToSend = new HashMap<>();
                String out = details.replaceSpansAndCollect((SpannableStringBuilder) tagEditText.getText(), tagEditText.getTagMapping(), tagsToSend);
                details.postComment(out, tagsToSend);
                tagEditText.setText("");
            }
        } else {
            tagEditText.setText("");
            tagEditText.clearFocus();
            AppUtils.showNetworkError(false, details);
        }
        // Every path except the blank case returns false, so the editor still applies its default
        // handling for the action.
        return handled;
    }
}
