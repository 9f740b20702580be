/*
 * Click handler that ignores the clicked view and passes the view given at construction to the
 * activity's backToSignin.
 */
package com.application.zomato.activities;

import android.view.View;

class BackToSigninClickListener implements View.OnClickListener {

    final ZomatoActivity activity;

    final View view;

    BackToSigninClickListener(final ZomatoActivity activity, final View view) {
        this.activity = activity;

        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.activity.backToSignin(this.view);
    }
}
