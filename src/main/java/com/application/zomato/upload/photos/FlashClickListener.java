/*
 * Forwards clicks on the flash control to the fragment's toggleFlash, which cycles the flash mode.
 */
package com.application.zomato.upload.photos;

import android.view.View;

class FlashClickListener implements View.OnClickListener {
  final PhotoCaptureFragment fragment;

  FlashClickListener(PhotoCaptureFragment fragment) {
    this.fragment = fragment;
  }

  public void onClick(View v) {
    fragment.toggleFlash(v);
  }
}
