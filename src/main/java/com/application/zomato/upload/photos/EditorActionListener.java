/*
 * Lets the keyboard's Done action close the caption screen through goBack(true) and reports it as
 * handled. Any other action returns false, so the default handling still applies.
 */
package com.application.zomato.upload.photos;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final AddPhotoCaptionFragment owner;

    EditorActionListener(AddPhotoCaptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            owner.goBack(true);
            handled = true;
        }
        return handled;
    }
}
