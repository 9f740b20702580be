/*
 * ExpandableListView whose only addition, adjustScroll, moves list position 1, not 0, to a given
 * distance from the top edge.
 */
package com.zomato.ui.android.StickyExpandableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Expandable list under a collapsing header: adjustScroll keeps its first row just below the
 * header when the header moved while another page was shown.
 */
public class StickyHeaderExpandableListView extends ExpandableListView {

    public StickyHeaderExpandableListView(Context context) {
        super(context);
    }

    public StickyHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Scrolls so that the first row sits scrollHeight pixels from the top; a list already
     * scrolled past its first row is left as it is when the header is fully shown.
     */
    public void adjustScroll(int scrollHeight) {
        // With a scrollHeight of 0 and a first visible position of 1 or more, the call returns.
        // With a first visible position of 0, it still moves position 1 to the top. A scrollHeight
        // of 120 always places position 1 120px down, whatever the current scroll.
        if (scrollHeight == 0 && getFirstVisiblePosition() >= 1) {
            return;
        }
        setSelectionFromTop(1, scrollHeight);
    }
}
