/*
 * Click handler that passes a view click to the edit-profile activity's back-press handling, as
 * the system back key would.
 */
package com.application.zomato.user;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final EditProfile activity;

    BackClickListener2(EditProfile owner) {
        this.activity = owner;
    }

    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
