/*
 * Named text styles; ZTextView maps each one to a text size, and some also to caps, padding or a
 * background.
 */
package com.zomato.ui.android.TextViews;

public enum TextViewType {
    HERO,
    PRIMARY,
    SUBTEXT,
    BODY,
    TITLE,
    SECTION_HEADER,
    OVERLAY,
    TINY,
    TINIER,
    UNDERLINE,
    WEEK_BADGE,
    CUSTOM,
    CAPTION,
    MICRO,
    BUTTON_TEXT,
    SUBTEXT_LOWERCASE,
    WEEK_BADGE_SMALL,
    SMALL,
    WEEK_BADGE_MICRO_MINI,
}
