/*
 * Fluent builder: each setter stores one value in a package-private field and returns this, so
 * calls chain in any order. build hands the builder itself to Tooltip, which reads the fields only
 * when show runs, so edits made after build still apply until the tooltip is shown. Unset fields
 * keep Java defaults: null text, zero durations and width, no callback.
 */
package com.zomato.ui.android.tooltip;

import android.graphics.Typeface;
import android.view.View;

/**
 * Collects a tooltip's text, anchor, look and timing; build() gives the Tooltip to show.
 */
public class ToolTipBuilder {

    View anchor;
    /**
     * Placement and close policy have defaults, but the anchor stays null until anchor(...) is
     * called, and show then reports failure.
     */
    TooltipPosition position = TooltipPosition.TOP;
    ClosePolicy closePolicy = ClosePolicy.TOUCH_ANYWHERE;
    long showDuration;
    String text;
    boolean reduceTextSize;
    int styleId;
    boolean withArrow;
    long fadeDuration;
    /**
     * Pixels; 0 or less leaves the text view's own width.
     */
    int maxWidth;
    TooltipCallback callback;
    /**
     * Lets outside touches reach the popup; the default TOUCH_ANYWHERE policy turns this on
     * anyway.
     */
    boolean cancelOnOutsideTouch;
    ToolTipAnimation animation;
    Typeface typeface;

    public ToolTipBuilder anchor(View anchor, TooltipPosition position) {
        this.anchor = anchor;
        this.position = position;
        return this;
    }

    /**
     * @param showDuration milliseconds after which the tooltip closes by itself; 0 keeps it open
     */
    public ToolTipBuilder closePolicy(ClosePolicy policy, long showDuration) {
        this.closePolicy = policy;
        this.showDuration = showDuration;
        return this;
    }

    public ToolTipBuilder text(String text) {
        this.text = text;
        return this;
    }

    public ToolTipBuilder reduceTextSize(boolean reduceTextSize) {
        this.reduceTextSize = reduceTextSize;
        return this;
    }

    public ToolTipBuilder withStyleId(int styleId) {
        this.styleId = styleId;
        return this;
    }

    public ToolTipBuilder withArrow(boolean withArrow) {
        this.withArrow = withArrow;
        return this;
    }

    public ToolTipBuilder fadeDuration(long fadeDuration) {
        this.fadeDuration = fadeDuration;
        return this;
    }

    public ToolTipBuilder maxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ToolTipBuilder withCallback(TooltipCallback callback) {
        this.callback = callback;
        return this;
    }

    public ToolTipBuilder cancelOnOutsideTouch(boolean cancelOnOutsideTouch) {
        this.cancelOnOutsideTouch = cancelOnOutsideTouch;
        return this;
    }

    public ToolTipBuilder floatingAnimation(ToolTipAnimation animation) {
        this.animation = animation;
        return this;
    }

    public ToolTipBuilder typeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    /**
     * Each call makes a new Tooltip that shares this builder, so later edits to the builder reach
     * every tooltip built from it.
     */
    public Tooltip build() {
        return new Tooltip(this);
    }
}
