/*
 * Single value, which Tooltip checks to close on any touch.
 */
package com.zomato.ui.android.tooltip;

/**
 * What closes a shown tooltip besides its timeout.
 */
public enum ClosePolicy {
    TOUCH_ANYWHERE
}
