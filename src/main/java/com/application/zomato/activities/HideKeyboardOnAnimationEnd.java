package com.application.zomato.activities;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.inputmethod.InputMethodManager;

import com.application.zomato.R;

/**
 * Used when the signup sheet's exit animation finishes. It removes the sheet from layout and closes
 * the soft keyboard.
 */
class HideKeyboardOnAnimationEnd implements AnimationListener {

    final ZomatoActivity activity;

    HideKeyboardOnAnimationEnd(ZomatoActivity activity) {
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

        // The sheet may not be present in every layout, hence the null check.
        if (this.activity.signupContainer != null) {
            this.activity.signupContainer.setVisibility(View.GONE);
        }

        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any window token from this window is enough to hide the keyboard, so the root view's
        // token is used.
        imm.hideSoftInputFromWindow(this.activity.findViewById(R.id.main_root).getWindowToken(), 0);
    }
}
