/*
 * Four indent choices for dividers: none, end to end, left only, or both sides.
 */
package com.zomato.ui.android.CustomViews;

public enum DividerIndent {
    NONE,
    END_TO_END,
    LEFT_INDENT,
    BOTH_SIDE_INDENT
}
