/*
 * Names three button states: default, enabled and disabled.
 */
package com.zomato.ui.android.Buttons;

public enum ButtonState {
    DEFAULT,
    ENABLED,
    DISABLED
}
