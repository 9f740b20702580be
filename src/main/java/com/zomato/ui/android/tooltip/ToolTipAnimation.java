/*
 * Single-value enum that ToolTipBuilder.floatingAnimation stores.
 */
package com.zomato.ui.android.tooltip;

/**
 * Animation of a shown tooltip; DEFAULT keeps it still over its anchor.
 */
public enum ToolTipAnimation {
    DEFAULT
}
