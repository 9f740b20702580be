/*
 * Editor-action listener for the signup confirmation screen: when the keyboard's Done action
 * fires, it hides the soft keyboard and submits the code field through the activity.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.application.zomato.R;

class EditorActionHandler implements TextView.OnEditorActionListener {

    final SignupConfirm activity;

    EditorActionHandler(SignupConfirm activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int action, KeyEvent event) {

        if (action == EditorInfo.IME_ACTION_DONE) {

            InputMethodManager imm = (InputMethodManager) activity.getSystemService
                    (Context.INPUT_METHOD_SERVICE);
            // The text view can be null, so the keyboard is then hidden using the root layout's
            // window token, and focus is cleared only for a real view.
            if (textView != null) {
                imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                textView.clearFocus();
            } else {
                imm.hideSoftInputFromWindow(activity.findViewById(R.id
                        .main_root).getWindowToken(), 0);
            }
            activity.submit(activity.findViewById(R.id.code));
            // Returning true marks Done as handled; any other action returns false so the default
            // editor behaviour still runs.
            return true;
        }
        return false;
    }
}
