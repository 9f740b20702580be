/*
 * On a click, calls attachTagClickListener on the editor and, after 200 ms, runs TagScrollRunnable
 * to reveal the scroll area and focus the editor.
 */
package com.application.zomato.views;

import android.view.View;

import com.application.zomato.app.AppUtils;

class TagClickListener implements View.OnClickListener {
    final TagEditTextRegular tagEditText;
    TagClickListener(TagEditTextRegular e) {
        tagEditText = e;
    }

    @Override
    public void onClick(View v) {

        AppUtils.log(TagEditTextRegular.TAG,"on Click");
        tagEditText.attachTagClickListener();
        v.postDelayed(new TagScrollRunnable(this),200);
    }

}
