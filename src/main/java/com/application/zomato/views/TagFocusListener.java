/*
 * Adjusts the views around the tag editor when the editor gains or loses focus, according to
 * tagMode. On gaining focus it passes null to showSuggestions, posts ScrollRevealRunnable after
 * 200 ms and, per mode, toggles the @ button, the photo controls and the hint views. In
 * start-typing mode it also restores withUserText when people are already tagged. On losing focus
 * it hides the scroll area at once. Text is replaced only while tagTextWatcher is removed, so a
 * programmatic setText never reaches the watcher.
 */
package com.application.zomato.views;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

class TagFocusListener implements View.OnFocusChangeListener {

    final TagEditTextRegular tagEditText;
    TagFocusListener(TagEditTextRegular e) {
        tagEditText = e;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        AppUtils.log(TagEditTextRegular.TAG,"Focus Changed");

        // Reads the editor's own focus rather than the hasFocus argument.
        if (tagEditText.hasFocus()) {
            AppUtils.log(TagEditTextRegular.TAG,"has focus");
            new Handler().postDelayed(new ScrollRevealRunnable(this),200);
            tagEditText.showSuggestions(null);

            // Start-typing mode hides the @ and photo controls and shows the hint found inside
            // tag_container.
            if(tagEditText.tagMode == AppUtils.MODE_START_TYPING) {
                tagEditText.rootView.findViewById(R.id.tag_container).findViewWithTag("START_TYPING_NAME").setVisibility(View.VISIBLE);
                tagEditText.rootView.findViewById(R.id.tag_at).setVisibility(View.GONE);
                tagEditText.rootView.findViewById(R.id.photo_count).setVisibility(View.GONE);
                tagEditText.rootView.findViewById(R.id.attach_photo).setVisibility(View.GONE);
                tagEditText.rootView.findViewById(R.id.photoCountContainer).setVisibility(View.GONE);

                // The accumulated withUserText is put back only when someone is already tagged,
                // and the cursor is placed at its end.
                if(tagEditText.tagMap.size()!=0){
                    //restore the text with the users tagged earlier
                    tagEditText.removeTextChangedListener(tagEditText.tagTextWatcher);
                    tagEditText.setText(tagEditText.withUserText, TextView.BufferType.SPANNABLE);
                    tagEditText.setSelection(tagEditText.withUserText.length());
                    tagEditText.addTextChangedListener(tagEditText.tagTextWatcher);
                }
            }
            else if(tagEditText.tagMode == AppUtils.MODE_TAG_AT) {
                tagEditText.attachTagClickListener();
                tagEditText.rootView.findViewById(R.id.tag_at).setVisibility(View.VISIBLE);
                tagEditText.rootView.findViewById(R.id.photo_count).setVisibility(View.GONE);
                tagEditText.rootView.findViewById(R.id.attach_photo).setVisibility(View.GONE);
                tagEditText.rootView.findViewById(R.id.photoCountContainer).setVisibility(View.GONE);

                tagEditText.rootView.findViewWithTag("START_TYPING_NAME").setVisibility(View.GONE);
                tagEditText.rootView.findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
            }
            else if(tagEditText.tagMode == AppUtils.MODE_PHOTO) {
                tagEditText.attachTagClickListener();
                tagEditText.rootView.findViewById(R.id.tag_at).setVisibility(View.VISIBLE);
                tagEditText.rootView.findViewById(R.id.photo_count).setVisibility(View.VISIBLE);
                tagEditText.rootView.findViewById(R.id.attach_photo).setVisibility(View.VISIBLE);
                tagEditText.rootView.findViewById(R.id.photoCountContainer).setVisibility(View.VISIBLE);

                tagEditText.rootView.findViewWithTag("START_TYPING_NAME").setVisibility(View.GONE);
                tagEditText.rootView.findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
            }

        }
        else {
            AppUtils.log(TagEditTextRegular.TAG,"no focus");
            tagEditText.showSuggestions(null);
            // Hidden at once, whereas the reveal on gaining focus waits 200 ms.
            tagEditText.rootView.findViewById(R.id.horiz_scroll).setVisibility(View.GONE);
            tagEditText.rootView.findViewById(R.id.horiz_scroll_separator).setVisibility(View.GONE);

            if(tagEditText.tagMode == AppUtils.MODE_START_TYPING) {
                // Removing and then adding leaves tagTextWatcher attached without a second copy,
                // whether or not it was attached before.
                tagEditText.removeTextChangedListener(tagEditText.tagTextWatcher);
                tagEditText.addTextChangedListener(tagEditText.tagTextWatcher);
            }
        }
    }
}
