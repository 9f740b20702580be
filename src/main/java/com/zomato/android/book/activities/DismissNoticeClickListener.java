/*
 * Dismisses the reservation notice card: on a tap, it animates the card's x position to the screen
 * width over 500 ms with an accelerate-decelerate curve, and attaches a HideOnAnimationEndListener
 * built from this listener to the animation set.
 */
package com.zomato.android.book.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

class DismissNoticeClickListener implements View.OnClickListener{

    final BaseCheckAvailabilityFragment fragment;
    final CardView noticeView;

    DismissNoticeClickListener(BaseCheckAvailabilityFragment fragment, CardView noticeView){
        this.fragment = fragment;
        this.noticeView = noticeView;
    }

    @Override
    public void onClick(View v) {
        // The width is read from the display metrics at tap time, so it reflects the current
        // display size.
        WindowManager wm = (WindowManager) fragment.activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // slide the notice off the right edge of the screen
        ObjectAnimator slideOutLeft = ObjectAnimator.ofFloat(noticeView, "x", metrics.widthPixels);
        HideOnAnimationEndListener listener = new HideOnAnimationEndListener(this);
        AnimatorSet animation = new AnimatorSet();
        animation.play(slideOutLeft);
        animation.addListener(listener);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.start();
    }
}
