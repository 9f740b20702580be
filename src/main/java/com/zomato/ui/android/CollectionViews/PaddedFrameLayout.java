/*
 * FrameLayout that measures to the width of a GridViewWithHeaderAndFooter minus the grid's
 * horizontal padding, and on layout shifts itself sideways so its left edge sits at the grid's
 * left padding plus its own.
 */
package com.zomato.ui.android.CollectionViews;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

class PaddedFrameLayout extends FrameLayout {

    final GridViewWithHeaderAndFooter grid;

    public PaddedFrameLayout(GridViewWithHeaderAndFooter grid, Context context) {
        super(context);
        this.grid = grid;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int desiredLeft = grid.getPaddingLeft() + getPaddingLeft();
        // Example: grid paddingLeft 16, own paddingLeft 0, laid out at l = 0 gives offset 16, so
        // the frame moves 16 px right before its children are laid out.
        int offsetLeft = desiredLeft - l;

        if(offsetLeft != 0) {
            offsetLeftAndRight(offsetLeft);
        }

        super.onLayout(changed, l, t, r, b);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width mode of the incoming spec is kept and only the size is replaced. Example: grid
        // measured 1080 with paddings 16 and 16 gives 1048.
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(
                        grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight(),
                        View.MeasureSpec.getMode(widthMeasureSpec)),
                heightMeasureSpec);
    }
}
