/*
 * Click handler that hands any click to the edit-profile activity's proceed step, ignoring which
 * view was clicked.
 */
package com.application.zomato.user;

import android.view.View;

class ProceedClickListener implements View.OnClickListener {
    final EditProfile activity;

    ProceedClickListener(EditProfile owner) {
        this.activity = owner;
    }

    public void onClick(View v) {
        this.activity.proceed();
    }
}
