/*
 * Names the two theme modes, light and dark, as enum constants.
 */
package com.zomato.ui.android.CustomViews;

public enum ThemeMode {
    LIGHT,
    DARK
}
