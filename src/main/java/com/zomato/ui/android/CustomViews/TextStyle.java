/*
 * Three text style choices: a default style, a body style and a title style.
 */
package com.zomato.ui.android.CustomViews;

public enum TextStyle {
    DEFAULT,
    BODY,
    TITLE
}
