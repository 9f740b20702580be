/*
 * Single-value enum stored by ToolTipBuilder.anchor; Tooltip always places the bubble above its
 * anchor.
 */
package com.zomato.ui.android.tooltip;

/**
 * Side of the anchor view a tooltip is shown on.
 */
public enum TooltipPosition {
    TOP
}
