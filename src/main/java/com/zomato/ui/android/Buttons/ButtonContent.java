/*
 * Lists the content layouts a button can take, from text only to icon, text and subtext.
 */
package com.zomato.ui.android.Buttons;

public enum ButtonContent {
    DEFAULT,
    ICON_ONLY,
    ICON_AND_TEXT,
    ICON_TEXT_AND_SUBTEXT
}
