/*
 * Two theme values, light and dark, available as enum constants.
 */
package com.zomato.ui.android.CustomViews;

public enum Theme {
    LIGHT,
    DARK
}
