/*
 * Stores a width and height given in code and writes them into the view's layout params. This
 * happens at once when params exist and again on attach, since a view not yet added may have none.
 * setType maps the image type onto the library's oval flag.
 */
package com.library.zomato.ordering.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Rounded or oval image of the ordering screens that also takes its size in code and an image
 * type (1 square corners, 2 rounded corners, 3 oval).
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    /** A side not set in code keeps the size the layout gives it. */
    private static final int UNSET = Integer.MIN_VALUE;

    private int layoutWidth = UNSET;
    private int layoutHeight = UNSET;
    private int type;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayoutWidth(int width) {
        layoutWidth = width;
        applySize();
    }

    public void setLayoutHeight(int height) {
        layoutHeight = height;
        applySize();
    }

    /**
     * Without layout params nothing is written, and the values wait for onAttachedToWindow. A side
     * still UNSET keeps what the params already hold.
     */
    private void applySize() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            if (layoutWidth != UNSET)
                params.width = layoutWidth;
            if (layoutHeight != UNSET)
                params.height = layoutHeight;
            // The params are set back on the view so the changed sizes take part in the next
            // layout.
            setLayoutParams(params);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layoutWidth != UNSET || layoutHeight != UNSET) {
            applySize();
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        // Types other than 1, 2 and 3 are stored but leave the oval flag as it was.
        if (type == 3) {
            setOval(true);
        } else if (type == 1 || type == 2) {
            setOval(false);
        }
    }
}
