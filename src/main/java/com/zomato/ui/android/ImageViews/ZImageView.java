/*
 * Sets the RoundedImageView shape from an ImageViewType: USER_CIRCULAR turns on the oval clip, and
 * USER_SMALL turns it off and rounds the corners by 2dp.
 */
package com.zomato.ui.android.ImageViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * ImageView of the UI library; its ImageViewType decides whether the picture is clipped to a
 * circle or to rounded corners. Without a type it draws the picture as is.
 */
public class ZImageView extends RoundedImageView {

    private ImageViewType imageViewType;

    public ZImageView(Context context) {
        super(context);
    }

    public ZImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageViewType getImageViewType() {
        return imageViewType;
    }

    public void setImageViewType(ImageViewType type) {
        this.imageViewType = type;
        // A null type is stored but changes no shape, so the previous oval setting or radius
        // stays.
        if (type == ImageViewType.USER_CIRCULAR) {
            setOval(true);
        } else if (type == ImageViewType.USER_SMALL) {
            setOval(false);
            // 2dp becomes pixels for the display, for example 4px at density 2. The radius is left
            // as is when switching to USER_CIRCULAR.
            setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        }
    }
}
