/*
 * A horizontal LinearLayout whose children start GONE; the expanded flag guards both calls, so
 * repeats do nothing, and each change runs a 200ms fade of the whole layout.
 */
package com.application.zomato.views.expandedFAB;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The restaurant page's action bar that grows out of its floating button: hide() puts the button
 * away and lays the actions (its children) out in a row, collapse() folds them back into the
 * button.
 */
public class FABToolbarLayout extends LinearLayout {

    private boolean expanded;

    public FABToolbarLayout(Context context) {
        this(context, null);
    }

    public FABToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are added, so the bar starts collapsed and its actions take
        // no space.
        setChildrenVisible(false);
    }

    private void setChildrenVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Puts the button away and shows the actions. */
    public void hide() {
        if (!expanded) {
            expanded = true;
            setChildrenVisible(true);
            // Fades in from transparent as soon as the actions become visible.
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
    }

    /** Folds the actions back into the button. */
    public void collapse() {
        if (expanded) {
            expanded = false;
            animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // hide() may have run during the fade; rechecking keeps its shown actions from
                    // being hidden again.
                    if (!expanded) {
                        setChildrenVisible(false);
                        // Returns the layout itself to full opacity once its children are gone.
                        setAlpha(1f);
                    }
                }
            }).start();
        }
    }
}
