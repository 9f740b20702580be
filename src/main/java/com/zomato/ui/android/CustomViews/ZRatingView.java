/*
 * Shows a numeric rating as centered white text on a bordered background inside a ZTextView. The
 * XML constructors read an optional size type and a rounding flag. applyStyle then picks padding,
 * minimum width, text size, font and background drawable for that type. setRating formats a
 * positive value with at least one fraction digit and shows "-" otherwise. The UserRating overload
 * also tints the background from the rating's hex color, which casts the background applyStyle
 * installed to GradientDrawable.
 */
package com.zomato.ui.android.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.zomato.model2.UserRating;
import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.DrawableIds;
import com.zomato.ui.android.StyleableAttrs;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ZRatingView extends ZTextView {


    private NumberFormat numberFormat;
    /**
     * Integer codes for the zratingview_type attribute, which loadAttributes reads as a plain int
     * and applyStyle switches on; a value outside 0 to 4 matches no case and leaves padding, size
     * and background unset.
     */
    private final int typeTiny = 0;
    private final int typeNormal = 1;
    private final int typeBig = 2;
    private final int typeSmall = 3;
    private final int typeCompact = 4;

    /**
     * Stays typeNormal for the one-argument constructor, which reads no attributes.
     */
    private int type = typeNormal;

    /**
     * When true, each of the five types uses the two-side-rounded border instead of its own border
     * drawable.
     */
    private boolean twoSideRounded = false;

    public ZRatingView(Context context) {
        super(context);
        applyStyle(context);
    }

    public ZRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be loaded before applyStyle, because its switch reads type and
        // twoSideRounded.
        loadAttributes(attrs);
        applyStyle(context);
    }

    public ZRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
        applyStyle(context);
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.ZRatingView);
        type = a.getInt(StyleableAttrs.ZRatingView_zratingview_type, typeNormal);
        twoSideRounded = a.getBoolean(StyleableAttrs.ZRatingView_zratingview_two_side_rounded, false);
    }

    private void applyStyle(Context context) {
        setTextColor(getResources().getColor(ColorResources.color_white));
        setGravity(Gravity.CENTER);
        // Built once here and reused by both setRating overloads, so the locale in effect at
        // construction decides the format.
        numberFormat = getNumberFormat();

        // Bold is the starting face; only the small type replaces it with regular below.
        setTypeface(FontCache.getTypeface(getContext(), FontStyle.Bold));
        int paddingDimen;
        int minWidthDimen;
        // Normal and big get the regular border through applyFeedbackListener, while small,
        // compact and tiny get the small border through updateTypeFace.
        switch (type) {

            case typeNormal:
                paddingDimen = getResources().getDimensionPixelOffset(DimenResources.padding_small);
                minWidthDimen = getResources().getDimensionPixelOffset(DimenResources.ratingview_min_width_normal);
                setMinimumWidth(minWidthDimen);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenResources.textview_rating_normal));
                setPadding(paddingDimen, 0, paddingDimen, 0);
                applyFeedbackListener();
                break;

            case typeBig:
                paddingDimen = getResources().getDimensionPixelOffset(DimenResources.new_padding_7);
                minWidthDimen = getResources().getDimensionPixelOffset(DimenResources.ratingview_min_width);
                setMinimumWidth(minWidthDimen);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenResources.textView_rating_big));
                setPadding(paddingDimen, 0, paddingDimen, 0);
                applyFeedbackListener();

                break;

            case typeSmall:
                paddingDimen = getResources().getDimensionPixelOffset(DimenResources.padding_very_small);
                // Small reuses this one dimension for both minimum width and text size.
                minWidthDimen = getResources().getDimensionPixelOffset(DimenResources.internal_textview_ten);
                setMinimumWidth(minWidthDimen);

                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenResources.internal_textview_ten));
                setPadding(paddingDimen, 0, paddingDimen, 0);
                setTypeface(FontCache.getTypeface(getContext(), FontStyle.Regular));
                updateTypeFace();
                break;

            case typeCompact:
                paddingDimen = getResources().getDimensionPixelOffset(DimenResources.padding_very_small);
                minWidthDimen = getResources().getDimensionPixelOffset(DimenResources.ratingview_min_width_normal);
                setMinimumWidth(minWidthDimen);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenResources.textview_rating_tiny));
                setPadding(paddingDimen, 0, paddingDimen, 0);
                updateTypeFace();
                break;

            case typeTiny:
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenResources.textview_rating_tiny));
                minWidthDimen = getResources().getDimensionPixelOffset(DimenResources.ratingview_min_width);
                paddingDimen = getResources().getDimensionPixelOffset(DimenResources.padding_tiny);
                setPadding(paddingDimen, 0, paddingDimen, 0);
                setMinimumWidth(minWidthDimen);
                updateTypeFace();
                break;
        }

    }

    private void updateTypeFace() {
        if (twoSideRounded) {
            setBackgroundResource(DrawableIds.rating_button_two_side_rounded_border);
        } else {
            setBackgroundResource(DrawableIds.rating_button_border_small);
        }
    }

    private void applyFeedbackListener() {
        if (twoSideRounded) {
            setBackgroundResource(DrawableIds.rating_button_two_side_rounded_border);
        } else {
            setBackgroundResource(DrawableIds.rating_button_border_regular);
        }
    }

    /**
     * Example: 4 shows as "4.0" and 3.75 as "3.75" in a locale with a dot separator; zero,
     * negatives and NaN all fail the > 0 test and show "-".
     */
    public void setRating(double rating) {
        if (rating > 0) {
            setText(numberFormat.format(rating));
        } else {
            setText("-");
        }
    }

    /**
     * Expects hex without the '#', so "00FF00" becomes "#00FF00". mutate() gives this view its own
     * drawable state so the tint does not reach other views sharing the resource. A bad string, a
     * missing background or a non-GradientDrawable background is caught and logged, and the color
     * stays as it was.
     */
    public void setBackgroundColor(String bgColor) {
        try {
            ((GradientDrawable) getBackground().mutate()).setColor(Color.parseColor("#" + bgColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null rating leaves the current text and background untouched.
     */
    public void setRating(UserRating rating) {
        if (rating == null) {
            return;
        }

        // Stays 0.0 when aggregateRating is null or empty, which makes the text "-".
        double ratingDouble = 0.0;

        if (null != rating.aggregateRating && !rating.aggregateRating.isEmpty()) {
            ratingDouble = Double.valueOf(rating.aggregateRating);
        }

        if (ratingDouble > 0) {
            setText(numberFormat.format(ratingDouble));
        } else {
            setText("-");
        }

        // The background is tinted even when the text is "-"; a null ratingColor gives "#null",
        // which fails to parse and is logged.
        try {
            ((GradientDrawable) getBackground().mutate()).setColor(Color.parseColor("#" + rating.ratingColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole ratings read "4.0" because a DecimalFormat is forced to show the separator and one
     * fraction digit; any other NumberFormat comes back unchanged.
     */
    private NumberFormat getNumberFormat() {
        NumberFormat numberFormat = NumberFormat.getInstance();
        if (numberFormat instanceof DecimalFormat) {
            DecimalFormat dFormat = (DecimalFormat) numberFormat;
            dFormat.setDecimalSeparatorAlwaysShown(true);
            dFormat.setMinimumFractionDigits(1);
        }

        return numberFormat;
    }

}
