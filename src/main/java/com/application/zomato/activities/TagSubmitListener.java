/*
 * Editor-action handler for the comment box: on Done it turns the text and its tag mapping into a
 * formatted comment, posts it with the collected tag data and clears the box.
 */
package com.application.zomato.activities;

import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.application.zomato.views.TagEditTextRegular;

import java.util.HashMap;

class TagSubmitListener implements TextView.OnEditorActionListener{
    final ExpertStoryActivity activity;
    final TagEditTextRegular tagEditText;

    TagSubmitListener(ExpertStoryActivity activity, TagEditTextRegular tagEditText) {
        this.activity = activity;
        this.tagEditText = tagEditText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Blank or whitespace-only input is not posted, and returning true reports the action
            // as handled.
            if(tagEditText.getText().toString().trim().equals("")) return true;
            HashMap<Integer, String> postData = new HashMap<>();
            String formattedText =activity.toUidTextCollecting(
                    (SpannableStringBuilder) tagEditText.getText(),
                    tagEditText.getTagMapping(), postData);
            activity.postComment(formattedText, postData);
            tagEditText.setText("");
        }
        // Other actions, and Done after a post, return false so the default editor handling still
        // runs.
        return false;
    }
}
