/*
 * Republishes two style resource ids from the application's R class as constants of the UI library
 * package.
 */
package com.zomato.ui.android;

/**
 * Ids of the style resources the UI library applies, taken from the app's R.
 */
public final class StyleIds {

    public static final int DialogAnimation = com.application.zomato.R.style.DialogAnimation;
    public static final int ToolTipLayoutDefaultStyle_CustomFont = com.application.zomato.R.style.ToolTipLayoutDefaultStyle_CustomFont;
}
