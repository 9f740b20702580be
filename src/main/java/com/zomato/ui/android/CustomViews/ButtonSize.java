/*
 * Lists the two button sizes, default and mini, as named constants.
 */
package com.zomato.ui.android.CustomViews;

public enum ButtonSize {
    DEFAULT,
    MINI
}
