/*
 * Finishes opening the plus menu by making its dimmed background clickable once the fade-in
 * animation completes.
 */
package com.application.zomato.restaurant;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the dimmed background behind the opened plus menu has faded in, it takes taps, so a tap
 * outside the menu closes it.
 */
class PlusTabRevealListener extends AnimatorListenerAdapter {
    final PlusTabClick click;
    final FabToolbarHolder holder;

    PlusTabRevealListener(PlusTabClick click, FabToolbarHolder holder) {
        this.click = click;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Enabling clicks only at the end means taps during the fade-in cannot close the menu
        // half-shown.
        holder.background.setClickable(true);
    }
}
