/*
 * Forwards clicks on the gallery control to the fragment's openGallery, which launches the album
 * picker.
 */
package com.application.zomato.upload.photos;

import android.view.View;

class GalleryClickListener implements View.OnClickListener {
  final PhotoCaptureFragment fragment;

  GalleryClickListener(PhotoCaptureFragment fragment) {
    this.fragment = fragment;
  }

  public void onClick(View v) {
    fragment.openGallery(v);
  }
}
