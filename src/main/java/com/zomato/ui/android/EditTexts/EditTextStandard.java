/*
 * Gives an EditText a fixed font, anti-aliasing, text and hint colors, a minimum height and a text
 * size that depends on its type. The XML constructors first read colors, a type code and a bold
 * flag through getStuffFromXML, then initialize turns those fields into view settings. The
 * one-argument constructor skips reading and uses the field defaults. All styling is skipped in
 * the layout editor's edit mode.
 */
package com.zomato.ui.android.EditTexts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.StyleableAttrs;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

public class EditTextStandard extends EditText {

    private FontStyle mTypeFace = FontStyle.Regular;
    /**
     * Integer.MIN_VALUE + 1 marks "no custom color"; it is also the getColor fallback, so a
     * missing attribute keeps this value and initialize uses the resource color instead.
     */
    private int customTextColor = Integer.MIN_VALUE + 1;
    private int customHintColor = Integer.MIN_VALUE + 1;
    /**
     * The static constant is set when the class loads, before any instance field, so it already
     * holds STANDARD here.
     */
    private EditTextType mEditTextType = DEFAULT_EDITTEXTSTANDARD_TYPE;
    public static final EditTextType DEFAULT_EDITTEXTSTANDARD_TYPE = EditTextType.STANDARD;
    private boolean forceBold = false;
    private int mEditTextMinimumHeight;

    public static final int DEFAULT_TEXT_SIZE_RESOURCE = DimenResources.edittexts_edittext_standard_size;

    public EditTextStandard(Context context) {
        super(context);
        initialize(context);
    }

    public EditTextStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        getStuffFromXML(attrs);
        initialize(context);
    }

    public EditTextStandard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getStuffFromXML(attrs);
        initialize(context);
    }

    /**
     * Gets the custom TextColor attributes
     */
    private void getStuffFromXML(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.EditTextStandard);
        customTextColor = a.getColor(StyleableAttrs.EditTextStandard_edittextstandard_custom_text_color, Integer.MIN_VALUE + 1);
        customHintColor = a.getColor(StyleableAttrs.EditTextStandard_edittextstandard_custom_hint_color, Integer.MIN_VALUE + 1);
        // Codes 0 to 3 map to STANDARD, PRIMARY, CUSTOM and PRIMARY_SIZE; any other code leaves
        // the STANDARD default.
        int type = a.getInt(StyleableAttrs.EditTextStandard_editextstandard_type, 0);
        switch (type) {
            case 0:
                mEditTextType = EditTextType.STANDARD;
                break;

            case 1:
                mEditTextType = EditTextType.PRIMARY;
                break;

            case 2:
                mEditTextType = EditTextType.CUSTOM;
                break;

            case 3:
                mEditTextType = EditTextType.PRIMARY_SIZE;
                break;
        }

        forceBold = a.getBoolean(StyleableAttrs.EditTextStandard_edittextstandard_force_bold, false);
        a.recycle();
    }

    /**
     * Sets the required custom attributes to the EditTextStandard
     */
    private void initialize(Context context) {
        // isInEditMode is true in the layout editor preview, where the font and resource lookups
        // below are skipped.
        if (!this.isInEditMode()) {

            //Gets the Font Size according to EditTextType
            int fontSize = DEFAULT_TEXT_SIZE_RESOURCE;

            // CUSTOM has no case and keeps the default size id, but that size is never applied
            // because CUSTOM skips setTextSize below, leaving the XML textSize in effect.
            switch (mEditTextType) {
                case STANDARD:
                    fontSize = DimenResources.edittexts_edittext_standard_size;
                    break;

                case PRIMARY:
                    fontSize = DimenResources.edittexts_edittext_primary_size;
                    break;

                case PRIMARY_SIZE:
                    fontSize = DimenResources.textview_primarytext;
                    break;
            }

            // force_bold true gives FontStyle.Bold; if the font lookup throws, the error is logged
            // and the current typeface stays.
            mTypeFace = forceBold ? FontStyle.Bold : FontStyle.Regular;
            try {
                setTypeface(FontCache.getTypeface(getContext(), mTypeFace));
            } catch (Exception e) {
                e.printStackTrace();
            }

            setPaintFlags(getPaintFlags() | Paint.ANTI_ALIAS_FLAG | Paint.ANTI_ALIAS_FLAG);

            //Sets the default custom size only when EditTextType is not CUSTOM
            if (!mEditTextType.equals(EditTextType.CUSTOM)) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(fontSize));
            }

            if (customTextColor != Integer.MIN_VALUE + 1) {
                setTextColor(customTextColor);
            } else {
                setTextColor(getResources().getColor(ColorResources.color_edittext_text));
            }

            if (customHintColor != Integer.MIN_VALUE + 1) {
                setHintTextColor(customHintColor);
            } else {
                setHintTextColor(getResources().getColor(ColorResources.color_edittext_hint));
            }

            // The dimension is truncated to whole pixels, and the field keeps that truncated
            // value.
            mEditTextMinimumHeight = (int) getResources().getDimension(DimenResources.edittexts_editext_min_height);
            setMinimumHeight(mEditTextMinimumHeight);
        }
    }

    private FontStyle getTypeFace() {
        return mTypeFace;
    }

}
