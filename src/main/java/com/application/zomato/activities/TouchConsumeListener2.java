/*
 * Touch listener that returns true for every event and so marks it consumed. The scroll view it is
 * attached to never runs its own touch handling for those events.
 */
package com.application.zomato.activities;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener2 implements View.OnTouchListener {
    final VerificationLayoutRunnable screen;

    TouchConsumeListener2(VerificationLayoutRunnable screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
