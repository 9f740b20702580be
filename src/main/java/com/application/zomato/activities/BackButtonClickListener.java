/*
 * Click handler for the verification header's left button; it asks the activity to hide the
 * verification screen, passing the clicked view.
 */
package com.application.zomato.activities;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    final VerificationLayoutRunnable screen;

    BackButtonClickListener(VerificationLayoutRunnable screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.activity.hideVerification(v);
    }
}
