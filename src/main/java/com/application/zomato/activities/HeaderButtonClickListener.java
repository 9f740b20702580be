/*
 * Forwards a header button tap to the activity's proceed step, but only when the handle field
 * exists and holds text that is not blank; for example, "   " trims to length 0, so the tap is
 * ignored.
 */
package com.application.zomato.activities;

import android.view.View;
import android.widget.EditText;

import com.application.zomato.R;

class HeaderButtonClickListener implements View.OnClickListener {

    final SetVanityUrlActivity activity;

    HeaderButtonClickListener(SetVanityUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (((EditText) activity.findViewById(R.id.handle_edit_text)) != null &&
                ((EditText) activity.findViewById(R.id.handle_edit_text)).getText() != null &&
                ((EditText) activity.findViewById(R.id.handle_edit_text)).getText().toString() != null &&
                ((EditText) activity.findViewById(R.id.handle_edit_text)).getText().toString().trim().length() > 0)
            activity.proceed(v);
    }
}
