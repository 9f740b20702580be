/*
 * Linear layout that measures itself as a square, taking one side length from the parent's measure
 * specs. super.onMeasure runs first so the children are measured, then setMeasuredDimension
 * overrides the layout's own size.
 */
package com.zomato.zmultipleimagelibrary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zomato.zmultipleimagelibrary.DimenRes;

public class SquareLinearLayout extends LinearLayout {

    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int size;
        // Neither side is constrained, so the side length falls back to the default_size dimension
        // resource.
        if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
            size = getContext().getResources().getDimensionPixelSize(DimenRes.default_size);

        } else if ((widthMode == MeasureSpec.UNSPECIFIED ||
            heightMode == MeasureSpec.UNSPECIFIED) && !(widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED)) {
            size = width <= height ? height : width;
        } else {
            // Both sides are constrained, so the smaller one wins and the square fits; for example
            // 300 by 500 gives 300 by 300.
            size = width <= height ? width : height;
        }
        setMeasuredDimension(size, size);
    }
}
