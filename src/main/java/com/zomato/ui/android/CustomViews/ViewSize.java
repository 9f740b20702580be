/*
 * Two view sizes, big and small, for choosing a size variant.
 */
package com.zomato.ui.android.CustomViews;

public enum ViewSize {
    BIG,
    SMALL
}
