/*
 * Round count badge. updateTypeFace paints an oval ShapeDrawable in bgColor as the background,
 * sets the CUSTOM/REGULAR style, count text size, a single centered line in textColor, and sizes
 * the view square by countType. Constructors that take attributes fill bgColor, textColor and
 * countType from XML via readAttributes; the one-argument constructor sets the same color defaults
 * in code and keeps countType BIG. updateTypeFace reads those fields when it builds the
 * background, so it must run after they are set, as every constructor does.
 */
package com.zomato.ui.android.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.StyleableAttrs;
import com.zomato.ui.android.TextViews.FontFace;
import com.zomato.ui.android.TextViews.TextColorType;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.UiUtils;

public class ZCountView extends ZTextView {
    private int bgColor;
    private int textColor;
    /**
     * BIG unless readAttributes finds a non-zero count_type.
     */
    private ViewSize countType = ViewSize.BIG;

    public ZCountView(Context context) {
        super(context);
        // With the one-argument constructor readAttributes never runs, so bgColor and textColor
        // take the same defaults that readAttributes uses when no color attribute is set.
        bgColor = getResources().getColor(ColorResources.color_primary);
        textColor = getResources().getColor(ColorResources.color_white);
        updateTypeFace();
    }

    public ZCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs,context);
        updateTypeFace();
    }

    public ZCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs,context);
        updateTypeFace();
    }

    public ZCountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs,context);
        updateTypeFace();
    }

    private void readAttributes(AttributeSet attrs, Context context){
        TypedArray a =  context.obtainStyledAttributes(attrs, StyleableAttrs.ZCountView);
        // Missing color attributes fall back to color_primary for the background and color_white
        // for the text.
        bgColor = a.getColor(StyleableAttrs.ZCountView_zcountView_bg_color, getResources().getColor(ColorResources.color_primary));
        textColor = a.getColor(StyleableAttrs.ZCountView_zcountView_text_color, getResources().getColor(ColorResources.color_white));
        // count_type 0 or absent gives BIG; any other value, e.g. 1, gives SMALL.
        int currentCountType = a.getInt(StyleableAttrs.ZCountView_count_type, 0);
        if(currentCountType == 0){
            countType = ViewSize.BIG;
        }
        else{
            countType = ViewSize.SMALL;
        }
        a.recycle();
    }

    public void updateTypeFace() {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(bgColor);
        UiUtils.setBackgroundCompat(this, drawable);
        setStyle(TextViewType.CUSTOM, FontFace.REGULAR);
        // COMPLEX_UNIT_PX is needed because getDimension already returns pixels; the default sp
        // unit would scale that value a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenResources.textview_count));
        setColorType(TextColorType.WHITE);
        setMaxLines(1);
        // setTextColor runs after setStyle and setColorType, so textColor is the color applied
        // last.
        setTextColor(textColor);
        setGravity(Gravity.CENTER);

        // Both styles set height and width to the same dimen, so the oval background is drawn as a
        // circle: iconfont_size_big for BIG and internal_textview_eight for SMALL.
        switch (countType){
            case BIG:
                setHeight(getResources().getDimensionPixelOffset(DimenResources.iconfont_size_big));
                setWidth(getResources().getDimensionPixelOffset(DimenResources.iconfont_size_big));
                break;

            case SMALL:
                setHeight(getResources().getDimensionPixelOffset(DimenResources.internal_textview_eight));
                setWidth(getResources().getDimensionPixelOffset(DimenResources.internal_textview_eight));
                break;

            default:
                break;
        }
    }
}
