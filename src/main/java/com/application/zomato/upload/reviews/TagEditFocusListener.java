/*
 * Click listener that turns the cursor back on in the tag edit text it was given, whichever view
 * was clicked.
 */
package com.application.zomato.upload.reviews;

import android.view.View;

import com.application.zomato.views.TagEditTextRegular;

class TagEditFocusListener implements View.OnClickListener {
    final ReviewRestaurant activity;
    final TagEditTextRegular tagEditText;

    TagEditFocusListener(ReviewRestaurant activity, TagEditTextRegular tagEditText) {
        this.activity = activity;
        this.tagEditText = tagEditText;
    }

    @Override
    public void onClick(View view) {
        this.tagEditText.setCursorVisible(true);
    }
}
