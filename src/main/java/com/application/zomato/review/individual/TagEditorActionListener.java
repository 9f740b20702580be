/*
 * For a logged-in user, the Done action posts a tagged comment. Mention spans are turned into
 * plain text, their tags are collected in order, then the field is cleared and unfocused and the
 * keyboard hidden. For a logged-out user, any editor action clears the field and opens login.
 */
package com.application.zomato.review.individual;

import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.application.zomato.app.AppUtils;
import com.application.zomato.views.TagEditTextRegular;
import com.zomato.commons.utils.StringUtils;
import com.zomato.ui.android.common.UiUtils;

import java.util.LinkedHashMap;

class TagEditorActionListener implements TextView.OnEditorActionListener {
    private final TagEditTextRegular replyEditText;
    private final IndividualReview review;

    TagEditorActionListener(IndividualReview review, TagEditTextRegular replyEditText) {

        this.replyEditText = replyEditText;
        this.review = review;

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        boolean isLoggedIn = AppUtils.isLoggedIn(review.activity);
        if (isLoggedIn) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Blank input returns true, consuming the action without posting.
                if (StringUtils.isBlank(replyEditText.getText()))
                    return true;

                // The cast requires the field's Editable to be a SpannableStringBuilder.
                SpannableStringBuilder ssb = ((SpannableStringBuilder) replyEditText.getText());
                // LinkedHashMap keeps the order in which replaceMentionSpans fills it; 5 is only
                // the starting capacity.
                LinkedHashMap<Integer, String> tagMapping = new LinkedHashMap<Integer, String>(5);
                String orig = review.replaceMentionSpans(ssb, replyEditText
                                .getTagMapping(),
                        tagMapping);
                review.postComment(orig, tagMapping);
                replyEditText.setText("");
                UiUtils.clearFocus(replyEditText);
                UiUtils.hideKeyboard(review);

            }
        } else {
            // Any typed text is discarded before the login screen opens.
            replyEditText.setText("");
            UiUtils.clearFocus(replyEditText);
            AppUtils.openLogin(false, review.activity);
        }
        return false;
    }

}
