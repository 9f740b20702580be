/*
 * Caches the four views of an album cell, kept as the cell's tag by AlbumAdapter.
 */
package com.zomato.zmultipleimagelibrary.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {
  public ImageView thumbnail;
  public TextView nameView;
  public TextView selectedCountView;
  public TextView photoCountView;
}
