/*
 * Hides the focus overlay once the red failure tint's 500 ms delay elapses.
 */
package com.application.zomato.upload.photos;

import android.view.View;

class HideRedOverlayRunnable implements Runnable {
  final RedFocusRunnable owner;

  HideRedOverlayRunnable(RedFocusRunnable owner) {
    this.owner = owner;
  }

  public void run() {
    owner.owner.overlayView.setVisibility(View.GONE);
  }
}
