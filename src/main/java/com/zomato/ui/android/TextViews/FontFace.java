/*
 * Selects between the regular and bold fonts for ZTextView.
 */
package com.zomato.ui.android.TextViews;

public enum FontFace {
    REGULAR,
    BOLD
}
