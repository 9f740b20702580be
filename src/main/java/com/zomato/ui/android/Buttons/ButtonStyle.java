/*
 * Names button styles: default, submit, order online and a custom color.
 */
package com.zomato.ui.android.Buttons;

public enum ButtonStyle {
    DEFAULT,
    SUBMIT,
    ORDER_ONLINE,
    CUSTOM_COLOR
}
