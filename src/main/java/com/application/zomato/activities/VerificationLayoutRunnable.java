/*
 * Shows the email verification screen on the UI thread. It sizes the paddings, heights and margins
 * of the verification views as fractions of screenWidth. It then wires the code field, scroll view
 * and back button to the other listeners in this package and slides the verification container up
 * from below the screen. Those listeners receive this runnable and reach the activity through its
 * activity field.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.application.zomato.R;

class VerificationLayoutRunnable implements Runnable {
    final ZomatoActivity activity;

    VerificationLayoutRunnable(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any progress dialog left from the login request is closed first.
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
        activity.verificationVisible = true;
        View layout = activity.findViewById(R.id.zomatologin_verification_container);

        // All sizes use integer division of screenWidth; at 1080 px, /20 gives 54, /10 gives 108
        // and /40 gives 27.
        activity.findViewById(R.id.verify_root).setPadding(activity.screenWidth / 20, 0, activity.screenWidth / 20, 0);
        activity.findViewById(R.id.verify_text).setPadding(0, activity.screenWidth / 10, 0, 0);
        activity.findViewById(R.id.enter_verification_code).setPadding(0, activity.screenWidth / 20, 0, 0);
        activity.findViewById(R.id.code_container).setPadding(0, activity.screenWidth / 20, 0, activity.screenWidth / 20);
        // Three twentieths of the width is the row height shared by resend, header and social
        // buttons, e.g. 162 px at 1080. Multiplying before dividing avoids losing the fraction.
        activity.findViewById(R.id.resend_email).setLayoutParams(new LinearLayout.LayoutParams(activity.screenWidth / 2, (activity.screenWidth * 3) / 20));
        activity.findViewById(R.id.separator).setPadding(0, activity.screenWidth / 20, 0, activity.screenWidth / 20);
        activity.findViewById(R.id.login_scroll_blank).getLayoutParams().height = activity.screenWidth / 2;

        View header = activity.findViewById(R.id.header_login_confirm);
        header.getLayoutParams().height = (activity.screenWidth * 3) / 20;
        ((TextView) header.findViewById(R.id.header_text)).setText(activity.getResources().getString(R.string.verify_your_email_caps));
        ((TextView) header.findViewById(R.id.header_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.size16));
        header.findViewById(R.id.header_button_left).setPadding(activity.screenWidth / 20, 0, activity.screenWidth / 20, 0);
        ((TextView) header.findViewById(R.id.header_button_left)).setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.size16));

        // The code box is a quarter of the width by 9/80 of it, e.g. 270 by 121 at 1080, since
        // 9720/80 truncates to 121. Its margin is set on the next line, after the new params
        // replace the old ones, so the margin is not lost.
        activity.findViewById(R.id.code).setLayoutParams(new LinearLayout.LayoutParams(activity.screenWidth / 4, (activity.screenWidth * 9) / 80));
        ((LinearLayout.LayoutParams) activity.findViewById(R.id.code).getLayoutParams()).setMargins(0, 0, activity.screenWidth / 40, 0);
        activity.findViewById(R.id.submit).getLayoutParams().width = activity.screenWidth / 6;

        activity.findViewById(R.id.verify_facebook_login_container).getLayoutParams().height = (activity.screenWidth * 3) / 20;
        ((LinearLayout.LayoutParams) activity.findViewById(R.id.verify_facebook_login_container).getLayoutParams()).setMargins(0, 0, 0, activity.screenWidth / 40);
        activity.findViewById(R.id.verify_facebook_login).setPadding(activity.screenWidth / 7, 0, 0, 0);
        activity.findViewById(R.id.verify_facebook_icon).setPadding(activity.screenWidth / 20, 0, 0, 0);

        activity.findViewById(R.id.verify_google_login_container).getLayoutParams().height = (activity.screenWidth * 3) / 20;
        ((LinearLayout.LayoutParams) activity.findViewById(R.id.verify_google_login_container).getLayoutParams()).setMargins(0, 0, 0, activity.screenWidth / 40);
        activity.findViewById(R.id.verify_google_login).setPadding(activity.screenWidth / 7, 0, 0, 0);
        activity.findViewById(R.id.verify_google_icon).setPadding(activity.screenWidth / 20, 0, 0, 0);
        // The access token that the login task kept in its verify branch becomes the
        // confirmationId.
        activity.confirmationId = activity.accessToken;
        ((InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
                (EditText) activity.findViewById(R.id.code), 0);
        ((EditText) activity.findViewById(R.id.code)).setOnEditorActionListener(new CodeEditorActionListener(this));
        ((ScrollView) activity.findViewById(R.id.auto_resize_scroll_login)).setOnTouchListener(new TouchConsumeListener2(this));
        // setY to screenHeight places the container below the visible area before it is made
        // visible, so it does not show in place for a frame.
        layout.setY(activity.screenHeight);
        layout.setVisibility(View.VISIBLE);
        // Over 300 ms, translationY returns to 0. main_root is hidden only when this ends, so it
        // stays visible behind the sliding container.
        layout.animate().translationY(0)
                .setDuration(300)
                .setListener(new HideMainRootAnimatorListener(this));
        // The back button hides the verification screen again through the activity.
        activity.findViewById(R.id.header_button_left).setOnClickListener(new BackButtonClickListener(this));
    }
}
