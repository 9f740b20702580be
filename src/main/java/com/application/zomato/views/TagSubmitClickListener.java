/*
 * Applies a chosen user suggestion to the tag editor. In photo and @ modes it replaces the text
 * from selectedIndex, where the '@' was inserted, up to the cursor with the bold user name
 * followed by a space. In start-typing mode it appends "name, " to withUserText and shows that
 * text. Either way, the StyleSpan made for the name is stored in tagMap against the user id,
 * showSuggestions receives null and selectedIndex returns to -1. An exception anywhere stops the
 * remaining steps without being reported.
 */
package com.application.zomato.views;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.user.UserProfile;

class TagSubmitClickListener implements View.OnClickListener {

    final TagEditTextRegular tagEditText;
    final UserProfile suggestion;
    TagSubmitClickListener(TagEditTextRegular t, UserProfile s) {
        tagEditText = t;
        suggestion = s;
    }

    @Override
    public void onClick(View v) {

        try {

            if( tagEditText.tagMode == AppUtils.MODE_PHOTO ||
                    tagEditText.tagMode == AppUtils.MODE_TAG_AT ) {

                // A value of -1 means no '@' is pending, so in these modes the click does nothing.
                if (tagEditText.selectedIndex != -1) {
                    SpannableStringBuilder ss1 = (SpannableStringBuilder) tagEditText.getText();
                    // Everything from selectedIndex to the cursor is dropped, that is the '@' and
                    // what was typed after it: "hi @jo" with the '@' at 3 and the cursor at 6
                    // gives ss2 "hi " and ss3 "", then "hi Ann " with the cursor at 3 + 3 + 1 = 7.
                    SpannableStringBuilder ss2 = (SpannableStringBuilder) ss1.subSequence(0, tagEditText.selectedIndex);
                    SpannableStringBuilder ss3 = (SpannableStringBuilder) ss1.subSequence(tagEditText.getSelectionEnd(), ss1.length());

                    SpannableString ss = new SpannableString(suggestion.getName());
                    // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the name from
                    // becoming bold.
                    ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    SpannedString t = (SpannedString) TextUtils.concat(ss2, ss, " ", ss3);

                    tagEditText.removeTextChangedListener(tagEditText.tagTextWatcher);
                    tagEditText.setText(t, TextView.BufferType.SPANNABLE);
                    tagEditText.setSelection(tagEditText.selectedIndex + ss.length() + 1);
                    tagEditText.addTextChangedListener(tagEditText.tagTextWatcher);

                    // keep track of tagged persons against their span in the main text
                    tagEditText.tagMap.put(
                            ss.getSpans(0, ss.length(), StyleSpan.class)[0],
                            suggestion.getId());
                    tagEditText.showSuggestions(null);
                    tagEditText.selectedIndex = -1;

                    tagEditText.rootView.findViewById(R.id.horiz_scroll).setVisibility(View.VISIBLE);
                    tagEditText.rootView.findViewById(R.id.horiz_scroll_separator).setVisibility(View.VISIBLE);
                    tagEditText.rootView.findViewById(R.id.tag_at).setVisibility(View.VISIBLE);


                    // The photo controls reappear only in photo mode; the @ mode keeps them
                    // hidden.
                    if(tagEditText.tagMode == AppUtils.MODE_PHOTO) {
                        tagEditText.rootView.findViewById(R.id.attach_photo).setVisibility(View.VISIBLE);
                        tagEditText.rootView.findViewById(R.id.photo_count).setVisibility(View.VISIBLE);
                        tagEditText.rootView.findViewById(R.id.photoCountContainer).setVisibility(View.VISIBLE);
                    }
                    else {
                        tagEditText.rootView.findViewById(R.id.attach_photo).setVisibility(View.GONE);
                        tagEditText.rootView.findViewById(R.id.photo_count).setVisibility(View.GONE);
                        tagEditText.rootView.findViewById(R.id.photoCountContainer).setVisibility(View.GONE);
                    }


                }

            }

            else if(tagEditText.tagMode == AppUtils.MODE_START_TYPING) {
                // A NORMAL style span changes nothing visible but gives the name its own span
                // object to use as a tagMap key.
                SpannableString ss = new SpannableString(suggestion.getName() + ",");
                ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // withUserText grows with each pick, for example "Ann, " and then "Ann, Bob, ".
                tagEditText.withUserText.append(ss);
                tagEditText.withUserText.append(" ");

                tagEditText.removeTextChangedListener(tagEditText.tagTextWatcher);
                tagEditText.setText(tagEditText.withUserText, TextView.BufferType.SPANNABLE);
                tagEditText.setSelection(tagEditText.withUserText.length());
                tagEditText.addTextChangedListener(tagEditText.tagTextWatcher);

                // keep track of tagged persons against their span in the main text
                tagEditText.tagMap.put(
                        ss.getSpans(0, ss.length(), StyleSpan.class)[0],
                        suggestion.getId());
                tagEditText.showSuggestions(null);
                // The hint is looked up inside tag_container and shown again for the next name.
                tagEditText.rootView.findViewById(R.id.tag_container).findViewWithTag("START_TYPING_NAME").setVisibility(View.VISIBLE);
                tagEditText.selectedIndex = -1;
            }
        } catch (Exception e) {}
    }
}
