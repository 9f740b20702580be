package com.application.zomato.restaurant;

import android.view.MotionEvent;
import android.view.View;

/**
 * Placed on an overlay so taps cannot fall through to what lies beneath it.
 */
class ConsumeTouchListener implements View.OnTouchListener {

  final MenusActivity activity;

  ConsumeTouchListener(MenusActivity activity) {
    this.activity = activity;
  }

  // Swallows every touch so it never reaches the views underneath.
  @Override public boolean onTouch(View v, MotionEvent event) {
    return true;
  }

}
