/*
 * Names the two theme styles, light and dark, as enum constants.
 */
package com.zomato.ui.android.CustomViews;

public enum ThemeStyle {
    LIGHT,
    DARK
}
