/*
 * Grid styles; the view holders shrink thumbnails only for hsv_mini.
 */
package com.zomato.ui.android.CollectionViews;

public enum GridStyle {
    grid,
    hsv,
    hsv_mini
}
