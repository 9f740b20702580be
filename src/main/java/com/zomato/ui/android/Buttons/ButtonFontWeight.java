/*
 * Names the two font weights for button text: regular and bold.
 */
package com.zomato.ui.android.Buttons;

public enum ButtonFontWeight {
    REGULAR,
    BOLD
}
