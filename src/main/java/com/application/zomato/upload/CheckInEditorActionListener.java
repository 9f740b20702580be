/*
 * Handles the keyboard Done action on the check-in text fields. It clears focus from the friend
 * tag field and from the edited view, hides the soft keyboard and moves focus to a placeholder
 * view, then returns true so the event counts as consumed.
 */
package com.application.zomato.upload;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.application.zomato.R;

class CheckInEditorActionListener implements TextView.OnEditorActionListener {
    final CheckInActivity activity;

    CheckInEditorActionListener(CheckInActivity act) {
        activity = act;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Any other action returns false, so the default editor handling still runs.
        if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE) {

            activity.friendTagEditText.clearFocus();
            // Failures while hiding the keyboard or moving focus are swallowed, and the action is
            // still reported as handled.
            try {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                v.clearFocus();
                activity.findViewById(R.id.dummy_edit_text_for_focus).requestFocus();
            } catch (Exception e) {
            }
            handled = true;
        }
        return handled;
    }

}
