/*
 * Picks ZTextView's text colour: black, grey, white or a custom value.
 */
package com.zomato.ui.android.TextViews;

public enum TextColorType {
    BLACK,
    GREY,
    WHITE,
    CUSTOM
}
