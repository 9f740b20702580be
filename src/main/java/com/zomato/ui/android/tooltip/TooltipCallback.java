/*
 * Tooltip calls onTooltipShown after the popup appears, then onTooltipClose followed by
 * onTooltipHidden when it closes; onTooltipFailed comes instead of shown when the anchor is
 * missing or detached.
 */
package com.zomato.ui.android.tooltip;

/**
 * Told when a tooltip is shown, closed (by the user's touch or by its timeout), hidden, or could
 * not be shown because its anchor is not on screen.
 */
public interface TooltipCallback {

    /**
     * permanent is false in every call Tooltip makes.
     */
    void onTooltipClose(Tooltip tooltip, boolean fromUser, boolean permanent);

    void onTooltipFailed(Tooltip tooltip);

    void onTooltipShown(Tooltip tooltip);

    void onTooltipHidden(Tooltip tooltip);
}
