/*
 * ListView that implements ScrollListInterface by placing its second item at an offset it is
 * given.
 */
package com.application.zomato.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.application.zomato.R;
import com.library.zomato.ordering.listeners.ScrollListInterface;

public class AdjustableListView extends ListView implements ScrollListInterface {

    public AdjustableListView(Context context) {
        super(context);
    }

    public AdjustableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdjustableListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void adjustScroll(int firstVisibleItemTop) {
        // With a zero offset and the list already scrolled past its first row, the position is
        // left as it is.
        if (firstVisibleItemTop == 0 && getFirstVisiblePosition() >= 1){
            return;
        }
        else if (firstVisibleItemTop == 0 && getFirstVisiblePosition() == 0){
            // At the very top with a zero offset, item 1 is placed one height48 dimension below
            // the top edge, which leaves room for row 0 above it.
            setSelectionFromTop(1, firstVisibleItemTop + getContext().getResources().getDimensionPixelOffset(R.dimen.height48));
        }
        else {
            // Any non-zero offset, negative included, puts item 1 exactly that many pixels from
            // the top.
            setSelectionFromTop(1, firstVisibleItemTop);
        }
    }
}
