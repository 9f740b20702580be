/*
 * Finishes hiding the login sheet once its exit animation ends: the sheet is taken out of layout
 * and the soft keyboard is closed. The start and repeat callbacks do nothing.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.inputmethod.InputMethodManager;

import com.application.zomato.R;

/**
 * Used when the login sheet's exit animation finishes. It removes the sheet from layout and closes
 * the soft keyboard.
 */
class HideLoginAnimationEnd implements AnimationListener {

    final ZomatoActivity activity;

    HideLoginAnimationEnd(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the sheet no longer takes up space or receives touches.
        this.activity.loginContainer.setVisibility(View.GONE);

        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in the window gives the window token the keyboard is bound to; main_root is
        // used for that, with no flags.
        imm.hideSoftInputFromWindow(this.activity.findViewById(R.id.main_root).getWindowToken(), 0);
    }
}
