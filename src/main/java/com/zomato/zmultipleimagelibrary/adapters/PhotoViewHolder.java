/*
 * Caches a photo cell's thumbnail and overlay, kept as the cell's tag by PhotoAdapter.
 */
package com.zomato.zmultipleimagelibrary.adapters;

import android.view.View;
import android.widget.ImageView;

class PhotoViewHolder {
  public ImageView thumbnail;
  public View overlay;
}
