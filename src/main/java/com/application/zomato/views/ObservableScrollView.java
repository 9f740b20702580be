/*
 * Overrides the platform scroll hook and forwards each change to at most one registered callback,
 * tagged with this view's id.
 */
package com.application.zomato.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that reports every change of its vertical offset, so a page can fade its toolbar
 * as the header scrolls away.
 */
public class ObservableScrollView extends ScrollView {

    private ScrollChangedCallback callback;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier callback; null stops reports.
     */
    public void setOnScrollChangedCallback(ScrollChangedCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callback != null) {
            // Only the new top offset goes out; horizontal and previous offsets are dropped.
            callback.onScrollChanged(getId(), t);
        }
    }
}
