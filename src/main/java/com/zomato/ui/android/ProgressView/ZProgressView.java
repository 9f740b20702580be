/*
 * Builds an indeterminate ProgressBar tinted with one color resource and sized by setSize, which
 * writes a square width and height into its layout params. The code constructor takes color, size
 * and padding. The XML constructor only sets indeterminate mode and ColorResources.color_red,
 * leaving the size to the layout.
 */
package com.zomato.ui.android.ProgressView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zomato.ui.android.ColorResources;

/**
 * Indeterminate circular spinner of the UI library in one color. Size 0 is the regular 48dp
 * spinner, size 1 the small 24dp one used inside list rows.
 */
public class ZProgressView extends ProgressBar {

    public static final int SIZE_REGULAR = 0;
    public static final int SIZE_SMALL = 1;

    private int size = SIZE_REGULAR;

    public ZProgressView(Context context) {
        this(context, ColorResources.color_red, SIZE_REGULAR, 0);
    }

    public ZProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        setColor(ColorResources.color_red);
    }

    /**
     * @param colorRes color resource of the spinner
     * @param size     SIZE_REGULAR or SIZE_SMALL
     * @param padding  padding on every side, in pixels
     */
    public ZProgressView(Context context, int colorRes, int size, int padding) {
        super(context);
        setIndeterminate(true);
        setColor(colorRes);
        // Padding lies inside the fixed square that setSize then applies, so it shrinks the
        // spinner rather than growing the view.
        setPadding(padding, padding, padding, padding);
        setSize(size);
    }

    public void setColor(int colorRes) {
        // Tints the indeterminate drawable with a single color for every state.
        setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorRes)));
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
        // Any size other than SIZE_SMALL gets 48dp; for example, 48dp is 96px at density 2.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size == SIZE_SMALL ? 24 : 48,
                getResources().getDisplayMetrics());
        ViewGroup.LayoutParams params = getLayoutParams();
        // A view not yet in a parent has no params, so new ones are made for the square size.
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(px, px));
        } else {
            params.width = px;
            params.height = px;
            setLayoutParams(params);
        }
    }
}
