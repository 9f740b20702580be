/*
 * Names four button sizes: default, mini, large and largest.
 */
package com.zomato.ui.android.Buttons;

public enum ButtonSize {
    DEFAULT,
    MINI,
    LARGE,
    LARGEST
}
