/*
 * Inserts '@' at the cursor of the tag editor and switches the surrounding views to a name-typing
 * state, hiding the @ and photo controls and showing the start-typing hint if one exists. The text
 * is rebuilt from the parts before and after the cursor, with tagTextWatcher detached during
 * setText so the insertion does not reach it. selectedIndex records where the '@' sits, and
 * TagSubmitClickListener later replaces the '@' with the chosen name.
 */
package com.application.zomato.views;

import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

class TagAtClickListener implements View.OnClickListener {

    final TagEditTextRegular tagEditText;
    TagAtClickListener(TagEditTextRegular e) {
        tagEditText = e;
    }

    @Override
    public void onClick(View v) {

        // All the text is kept, and the '@' goes at the selection end.
        int cursor = tagEditText.getSelectionEnd();
        SpannableStringBuilder ss1 = (SpannableStringBuilder) tagEditText.getText().subSequence(0, cursor);
        ss1.append("@");

        // With the cursor at 5, ss1 has length 6, so selectedIndex becomes 5 and the cursor lands
        // at 6, just past the '@'.
        tagEditText.selectedIndex = ss1.length() - 1;

        SpannableStringBuilder ss2 = (SpannableStringBuilder) tagEditText.getText().subSequence(cursor, tagEditText.length());
        AppUtils.log(TagEditTextRegular.TAG,tagEditText.getText().toString());
        SpannedString t = (SpannedString) TextUtils.concat(ss1, ss2);

        tagEditText.removeTextChangedListener(tagEditText.tagTextWatcher);
        tagEditText.setText(t, TextView.BufferType.SPANNABLE);
        tagEditText.setSelection(tagEditText.selectedIndex + 1);
        tagEditText.addTextChangedListener(tagEditText.tagTextWatcher);

        AppUtils.log(TagEditTextRegular.TAG,tagEditText.getText().toString());

        tagEditText.rootView.findViewById(R.id.tag_at).setVisibility(View.GONE);
        tagEditText.rootView.findViewById(R.id.attach_photo).setVisibility(View.GONE);
        tagEditText.rootView.findViewById(R.id.photo_count).setVisibility(View.GONE);
        tagEditText.rootView.findViewById(R.id.photoCountContainer).setVisibility(View.GONE);

        // The hint is shown only when a view with that tag exists in the root view.
        if(tagEditText.rootView.findViewWithTag("START_TYPING_NAME")!=null)
            tagEditText.rootView.findViewWithTag("START_TYPING_NAME").setVisibility(View.VISIBLE);
    }
}
