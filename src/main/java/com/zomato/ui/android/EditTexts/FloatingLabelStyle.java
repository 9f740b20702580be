/*
 * Lists four label style constants in declaration order, DEFAULT first.
 */
package com.zomato.ui.android.EditTexts;

public enum FloatingLabelStyle {
    DEFAULT,
    FLOATING_LABEL_NONE,
    FLOATING_LABEL_NORMAL,
    FLOATING_LABEL_HIGHLIGHT
}
