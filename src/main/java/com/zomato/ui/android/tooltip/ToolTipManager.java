/*
 * Pairs a context with a tooltip and shows it on request. Tooltip.show is package-private, so code
 * outside this package shows tooltips only through make(...).show().
 */
package com.zomato.ui.android.tooltip;

import android.content.Context;

/**
 * Shows built tooltips in a context.
 */
public class ToolTipManager {

    private final Context context;
    private final Tooltip tooltip;

    private ToolTipManager(Context context, Tooltip tooltip) {
        this.context = context;
        this.tooltip = tooltip;
    }

    public static ToolTipManager make(Context context, Tooltip tooltip) {
        return new ToolTipManager(context, tooltip);
    }

    public void show() {
        tooltip.show(context);
    }
}
