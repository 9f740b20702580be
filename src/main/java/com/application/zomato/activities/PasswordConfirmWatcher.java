/*
 * Shows or hides the password screen's right header button after each edit of the watched text.
 * Clearing the text hides the button. Text that is not empty shows the button only when
 * password_confirm_field also has text.
 */
package com.application.zomato.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.application.zomato.R;

class PasswordConfirmWatcher implements TextWatcher {

    final SetPasswordActivity activity;

    PasswordConfirmWatcher(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // INVISIBLE hides the button but keeps its space in the layout.
        if (editable.toString().equals("") && editable.toString().length() < 1) {
            activity.findViewById(R.id.header_button_right).setVisibility(View.INVISIBLE);
        } else {
            EditText password_field = (EditText) activity.findViewById(R.id.password_confirm_field);
            // If the confirm field is empty, the button keeps its current visibility, because this
            // branch only ever shows it.
            if (password_field.getText().toString().length() > 0) {
                activity.findViewById(R.id.header_button_right).setVisibility(View.VISIBLE);
            }
        }
    }
}
