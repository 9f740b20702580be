/*
 * Sets up a MaterialEditText with fixed colors, label padding, text sizes, font, cursor drawable
 * and icons, plus options read from XML. The XML constructors call readAttributes first so
 * initView can use the label style, hint color, underline flag and clear-button flag it stores.
 * The one-argument constructor passes null attributes and keeps the field defaults. initView turns
 * the label style into the integer setFloatingLabel takes and uses a resource hint color when none
 * was given.
 */
package com.zomato.ui.android.EditTexts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.DrawableIds;
import com.zomato.ui.android.StyleableAttrs;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;
import com.zomato.ui.android.common.UiUtils;

import java.lang.reflect.Field;

/**
 * Contains the templates for EditText along with Floating Labels
 */

public class ZEditText extends MaterialEditText {

    private FontStyle typeface = FontStyle.Regular;
    private FloatingLabelStyle labelType = FloatingLabelStyle.DEFAULT;
    /**
     * Integer.MIN_VALUE + 1 is the getColor fallback and means no zedittext_textColorHint was set.
     */
    private int hintColor = Integer.MIN_VALUE + 1;
    private boolean hideUnderline = false;
    private boolean disableClearButton = false;

    public ZEditText(Context context) {
        super(context);
        // Null attributes make setIcons do nothing.
        initView(null);
    }

    public ZEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        // readAttributes must run before initView, which reads the fields it fills.
        initView(attrs);
    }

    public ZEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attributeSet) {

        setBaseColor(getResources().getColor(ColorResources.color_edittext_hint));
        setPrimaryColor(getResources().getColor(ColorResources.color_disabled_grey));
        setFloatingLabelPadding(getResources().getDimensionPixelOffset(DimenResources.padding_bit_small));

        setErrorColor(getResources().getColor(ColorResources.color_edittext_error));

        setIcons(attributeSet);

        setCursorDrawable();

        // Label and input text use one dimension; the label size is truncated to whole pixels.
        setFloatingLabelTextSize((int) getResources().getDimension(DimenResources.edittexts_edittext_standard_size));
        setFloatingLabelTextColor(getResources().getColor(ColorResources.color_edittext_hint));

        setTextColor(getResources().getColor(ColorResources.color_edittext_text));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenResources.edittexts_edittext_standard_size));

        setHideUnderline(hideUnderline);

        // The clear button is shown unless XML sets disableClearButton.
        if (disableClearButton) {
            setShowClearButton(false);
        } else {
            setShowClearButton(true);
        }

        try {
            setTypeface(FontCache.getTypeface(getContext(), typeface));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // NONE maps to 0 and NORMAL to 1, while DEFAULT and HIGHLIGHT both map to 2, so an unset
        // style behaves like HIGHLIGHT.
        switch (labelType) {

            case DEFAULT:
                setFloatingLabel(2);
                break;

            case FLOATING_LABEL_NONE:
                setFloatingLabel(0);
                break;


            case FLOATING_LABEL_NORMAL:
                setFloatingLabel(1);
                break;

            case FLOATING_LABEL_HIGHLIGHT:
                setFloatingLabel(2);
                break;
        }

        if (hintColor != Integer.MIN_VALUE + 1) {
            setMetHintTextColor(hintColor);
        } else {
            setMetHintTextColor(getResources().getColor(ColorResources.color_edittext_hint));
        }
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {

        TypedArray a = context.obtainStyledAttributes(attributeSet, StyleableAttrs.ZEditText);

        // Codes 0 to 3 select DEFAULT, NONE, NORMAL and HIGHLIGHT; anything else, including a
        // missing attribute, gives DEFAULT.
        int type = a.getInt(StyleableAttrs.ZEditText_zedittext_type, 0);
        switch (type) {

            case 0:
                labelType = FloatingLabelStyle.DEFAULT;
                break;

            case 1:
                labelType = FloatingLabelStyle.FLOATING_LABEL_NONE;
                break;

            case 2:
                labelType = FloatingLabelStyle.FLOATING_LABEL_NORMAL;
                break;

            case 3:
                labelType = FloatingLabelStyle.FLOATING_LABEL_HIGHLIGHT;
                break;

            default:
                labelType = FloatingLabelStyle.DEFAULT;
                break;
        }

        hintColor = a.getColor(StyleableAttrs.ZEditText_zedittext_textColorHint, Integer.MIN_VALUE + 1);

        hideUnderline = a.getBoolean(StyleableAttrs.ZEditText_zedittext_hideUnderline, false);
        disableClearButton = a.getBoolean(StyleableAttrs.ZEditText_zedittext_disableClearButton, false);
    }

    /**
     * This method is used to override the icons being used in the parent class
     */
    void setIcons(AttributeSet attributeSet) {
        // -1 is the getResourceId fallback for an absent icon and is passed on as is; if any step
        // throws, the error is logged and the calls after it are skipped.
        if (attributeSet != null) {
            try {
                TypedArray a = getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.MaterialEditText);
                int leftIcon = a.getResourceId(StyleableAttrs.MaterialEditText_met_iconLeft, -1);
                int rightIcon = a.getResourceId(StyleableAttrs.MaterialEditText_met_iconRight, -1);
                setIconLeft(leftIcon);
                setIconRight(rightIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * To set the cursor drawable
     */
    void setCursorDrawable() {
        try {

            // Writes TextView's private mCursorDrawableRes field by reflection so the cursor uses
            // DrawableIds.cursor; if the field is absent or inaccessible the exception is
            // swallowed and the cursor is left as it was.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(this, DrawableIds.cursor);

        } catch (Exception ignored) {
        }
    }

    /**
     * To set the custom background drawable for the text view
     */
    public void setCustomBackgroundDrawable(Drawable background) {
        UiUtils.setBackgroundCompat(this, background);
    }
}
