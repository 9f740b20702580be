/*
 * Builds a styled button from either XML attributes or constructor arguments. readAttributes,
 * called only by the XML constructors, fills the style fields. applyStyle then turns those fields
 * into typeface, text colour, caps and letter spacing, a default label, a tinted background and a
 * text size, and onMeasure later forces a fixed height and horizontal padding for each size. Every
 * background goes through setRippleBackgroundWithColor, which tints the first layer of the
 * drawable named by backgroundResource. The enabled or disabled colour is chosen only when
 * applyStyle or one of the colour setters runs, not by setEnabled itself.
 */
package com.zomato.ui.android.Buttons;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.crashlytics.android.Crashlytics;
import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.DrawableIds;
import com.zomato.ui.android.StringIds;
import com.zomato.ui.android.StyleableAttrs;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.ui.android.internal.touch.ButtonTouchListener;

public class ZButton extends Button {

    /**
     * Fallbacks for when no type or size is given; DEFAULT_SIZE is LARGE, not ButtonSize.DEFAULT.
     */
    private static final ButtonStyle DEFAULT_TYPE = ButtonStyle.DEFAULT;
    private static final ButtonSize DEFAULT_SIZE = ButtonSize.LARGE;

    /**
     * Background tint for the CUSTOM_COLOR type and for the two colour setters; only
     * readAttributes and those setters assign it.
     */
    private int customColor;
    /**
     * Passed to setTextColor by applyStyle; only readAttributes assigns it, from the zbutton_text
     * colour or, for type index 3, from the custom text colour attribute.
     */
    private int customTextColor;

    /**
     * Turned into fontFace by resolveTypeface; readAttributes picks REGULAR only for attribute
     * value 0.
     */
    private ButtonFontWeight fontWeight = ButtonFontWeight.BOLD;

    /**
     * Null until resolveTypeface runs at the start of applyStyle.
     */
    private FontStyle fontFace;

    /**
     * Must name a LayerDrawable whose first layer is a GradientDrawable, since
     * setRippleBackgroundWithColor casts to both; readAttributes switches it to zbutton_background
     * when rounding is disabled.
     */
    private int backgroundResource = DrawableIds.zbutton_background_rounded_base;

    /**
     * allCaps also selects the caps text-size dimension in applyStyle; kerningEnabled matters only
     * when allCaps is true and the API level is 21 or later.
     */
    private boolean allCaps = false;
    private boolean kerningEnabled = true;
    private boolean disableRounding = false;

    /**
     * Read by applyStyle and onMeasure; the typed constructors set them before applyStyle, the XML
     * constructors through readAttributes.
     */
    private ButtonStyle zButtonType =  DEFAULT_TYPE;
    private ButtonSize zButtonSize = DEFAULT_SIZE;

    public ZButton(Context context) {
        super(context);
        applyStyle();
    }

    public ZButton(Context context, ButtonStyle zButtonType) {
        super(context);
        this.zButtonType = zButtonType;
        applyStyle();
    }

    public ZButton(Context context, ButtonStyle zButtonType, ButtonSize zButtonSize) {
        super(context);
        this.zButtonType = zButtonType;
        this.zButtonSize = zButtonSize;
        applyStyle();
    }

    /**
     * Attributes must be read before applyStyle, which only consumes the fields.
     */
    public ZButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, context);
        applyStyle();
    }

    public ZButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, context);
        applyStyle();
    }

    public int getButtonCustomColor(){
        return customColor;
    }

    /**
     * Recolours at once without changing zButtonType, so a later applyStyle for any other type
     * replaces this tint with that type's colour. A disabled button gets the colour darkened with
     * factor 0.6 through UiUtils.darkenColor.
     */
    public void setButtonCustomColor(int customColor) {
        this.customColor = customColor;
        if (isEnabled()) {
            setRippleBackgroundWithColor(this.customColor);
        } else {
            setRippleBackgroundWithColor(UiUtils.darkenColor(this.customColor, 0.6f));
        }
    }

    /**
     * Works like setButtonCustomColor, but the enabled look follows the flag instead of
     * isEnabled(); the view's real enabled state is left as it is.
     */
    public void setCustomColor(int color, boolean enable) {
        this.customColor = color;
        if (enable) {
            setRippleBackgroundWithColor(this.customColor);
        } else {
            setRippleBackgroundWithColor(UiUtils.darkenColor(this.customColor, 0.6f));
        }
    }

    /**
     * Copies the ZButton styleable attributes into fields. customColor is read twice with
     * different fallbacks: with no custom colour attribute, type index 3 ends up with
     * color_text_grey while the other types keep color_green.
     */
    private void readAttributes(AttributeSet attrs, Context context) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ZButton);

        // Index 0 to 3 maps to DEFAULT, SUBMIT, ORDER_ONLINE and CUSTOM_COLOR; any other value
        // leaves zButtonType at its field default, DEFAULT.
        int buttonTypeIndex = a.getInt(StyleableAttrs.ZButton_zbutton_type, 0);
        customTextColor =
                getResources().getColor(ColorResources.color_zbutton_text);

        allCaps = a.getBoolean(StyleableAttrs.ZButton_zbutton_text_caps, false);

        disableRounding = a.getBoolean(StyleableAttrs.ZButton_zbutton_disable_rounding, false);

        customColor = a.getColor(StyleableAttrs.ZButton_zbutton_custom_color,
                context.getResources().getColor(ColorResources.color_green));

        kerningEnabled = a.getBoolean(StyleableAttrs.ZButton_kerning_post_lollipop, true);

        readFontWeight(a);

        if (disableRounding) {
            backgroundResource = DrawableIds.zbutton_background;
        } else {
            backgroundResource = DrawableIds.zbutton_background_rounded_base;
        }

        switch (buttonTypeIndex) {
            case 0:
                zButtonType = DEFAULT_TYPE;
                break;

            case 1:
                zButtonType = ButtonStyle.SUBMIT;
                break;
                
            case 2:
                zButtonType = ButtonStyle.ORDER_ONLINE;
                break;

            case 3:
                zButtonType = ButtonStyle.CUSTOM_COLOR;
                customColor = a.getColor(StyleableAttrs.ZButton_zbutton_custom_color,
                        getResources().getColor(ColorResources.color_text_grey));
                // Only the CUSTOM_COLOR type reads a custom text colour; the other types keep the
                // zbutton_text colour read above.
                customTextColor = a.getColor(StyleableAttrs.ZButton_zbutton_custom_text_color,
                        getResources().getColor(ColorResources.color_zbutton_text));
        }

        // 0 and 2 both give LARGE, 1 gives MINI and 3 gives LARGEST; an unmatched value keeps
        // LARGE, so ButtonSize.DEFAULT is never chosen from XML.
        int sizeIndex = a.getInt(StyleableAttrs.ZButton_zbutton_size, 0);
        switch (sizeIndex) {
            case 0:
                zButtonSize = DEFAULT_SIZE;
                break;

            case 1:
                zButtonSize = ButtonSize.MINI;
                break;

            case 2:
                zButtonSize = ButtonSize.LARGE;
                break;

            case 3:
                zButtonSize = ButtonSize.LARGEST;
                break;
        }

        // Recycled only after the last read, including the one inside readFontWeight; the
        // TypedArray must not be read after this.
        a.recycle();
    }

    /**
     * A missing attribute yields -1 and so BOLD; only 0 yields REGULAR. Case 1 has no break and
     * runs into default, which assigns the same BOLD.
     */
    private void readFontWeight(TypedArray a) {
        int fontWeightId = a.getInt(StyleableAttrs.ZButton_zbutton_fontface, -1);
        switch (fontWeightId) {

            case 0x00:
                this.fontWeight = ButtonFontWeight.REGULAR;
                break;

            case 0x01:
                this.fontWeight = ButtonFontWeight.BOLD;

            default:
                this.fontWeight = ButtonFontWeight.BOLD;
        }
    }

    /**
     * Maps fontWeight to the FontStyle that applyStyle hands to FontCache; any weight other than
     * the two listed leaves fontFace unchanged.
     */
    private void resolveTypeface() {
        switch (fontWeight) {

            case REGULAR:
                fontFace = FontStyle.Regular;
                break;

            case BOLD:
                fontFace = FontStyle.Bold;
                break;
        }
    }

    /**
     * Applies the whole look in a fixed order and can be run again after fields change, as
     * setZButtonType does. An exception in the outer block skips every later step, so for example
     * a missing dimension leaves the text size unset. refreshDrawableState still runs afterwards,
     * and font loading has its own try so a font failure does not stop the colouring.
     */
    public void applyStyle(){
        try{
            resolveTypeface();
            try {
                Typeface tf = FontCache.getTypeface(getContext(), getButtonTypeFace());
                setTypeface(tf);
            } catch(Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            setTextColor(customTextColor);

            if (Build.VERSION.SDK_INT
                    >= Build.VERSION_CODES.LOLLIPOP) {
                // Clears any state list animator the theme assigns, so the button does not animate
                // on state changes from API 21 on.
                setStateListAnimator(null);
            }

            setAllCaps(allCaps);

            if (allCaps) {
                // Use kerning post Lollipop
                if(kerningEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    TypedValue val = new TypedValue();
                    // The kern dimen is resolved with resolveRefs true and read as a raw float;
                    // setLetterSpacing exists only from API 21, hence the version check.
                    getResources().getValue(DimenResources.textview_sectionheader_kern, val, true);
                    setLetterSpacing(val.getFloat());
                }
            } else {
                setAllCaps(false);
            }

            // DEFAULT fills in a label only when the text is empty, keeping any text from XML;
            // SUBMIT and ORDER_ONLINE always overwrite it, and CUSTOM_COLOR never touches it.
            switch (zButtonType) {

                case DEFAULT:
                    if (getText() != null && getText().length() == 0) {
                        setText(getResources().getString(StringIds.zbutton_default));
                    }
                    break;

                case SUBMIT:
                    setText(getResources().getString(StringIds.zbutton_submit));
                    break;

                case ORDER_ONLINE:
                    setText(getResources().getString(StringIds.zbutton_order_online));
                    break;
            }

            // Each type has one enabled and one disabled colour; CUSTOM_COLOR derives its disabled
            // colour by darkening customColor with factor 0.6 instead of reading a resource.
            if (isEnabled()) {

                switch (zButtonType) {

                    case DEFAULT:
                        setRippleBackgroundWithColor(
                                getResources().getColor(ColorResources.color_text_grey));
                        break;

                    case SUBMIT:
                        setRippleBackgroundWithColor(
                                getResources().getColor(ColorResources.color_zbutton_submit));
                        break;

                    case ORDER_ONLINE:
                        setRippleBackgroundWithColor(
                                getResources().getColor(ColorResources.color_zbutton_order));
                        break;

                    case CUSTOM_COLOR:
                        setRippleBackgroundWithColor(customColor);
                }

            } else {

                switch (zButtonType) {

                    case DEFAULT:
                        setRippleBackgroundWithColor(
                                getResources().getColor(ColorResources.color_light_grey));
                        break;

                    case SUBMIT:
                        setRippleBackgroundWithColor(
                                getResources().getColor(ColorResources.color_zbutton_submit_disabled));
                        break;

                    case ORDER_ONLINE:
                        setRippleBackgroundWithColor(
                                getResources().getColor(ColorResources.color_zbutton_order_disabled));
                        break;
                    case CUSTOM_COLOR:
                        setRippleBackgroundWithColor(UiUtils.darkenColor(customColor, 0.6f));
                        break;
                }
            }

            // With caps, every size uses zbutton_text_large_caps, so sizes differ only for
            // non-caps text. For example, LARGEST with allCaps false gets zbutton_text_largest,
            // but with allCaps true it gets the same size as LARGE. MINI sets no minimum width, so
            // whatever was set before remains.
            switch (zButtonSize) {

                case DEFAULT:
                case LARGE:
                    setMinimumWidth(
                            (int) getResources().getDimension(DimenResources.zbutton_minimum_width_large));
                    if (allCaps) {
                        setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(DimenResources.zbutton_text_large_caps));
                    } else {
                        setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(DimenResources.zbutton_text_large));
                    }
                    break;

                case LARGEST:
                    setMinimumWidth(
                            (int) getResources().getDimension(DimenResources.zbutton_minimum_width_large));
                    if (allCaps) {
                        setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(DimenResources.zbutton_text_large_caps));
                    } else {
                        setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(DimenResources.zbutton_text_largest));
                    }
                    break;

                case MINI:
                    if (allCaps) {
                        setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(DimenResources.zbutton_text_large_caps));
                    } else {
                        setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(DimenResources.zbutton_text_large));
                    }
                    break;
            }

        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even after a caught exception, so the drawables reflect the view's current state.
        refreshDrawableState();
    }

    public ButtonStyle getZButtonType() {
        return zButtonType;
    }

    /**
     * Restyles only when the type actually changes; passing the current type does nothing, so it
     * cannot be used to refresh the enabled look.
     */
    public void setZButtonType(ButtonStyle buttonType) {
        if (zButtonType != buttonType) {
            this.zButtonType = buttonType;
            applyStyle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        switch (zButtonSize) {

            case DEFAULT:
                setMeasuredDimension(
                        getMeasuredWidth(),
                        (int) getResources().getDimension(DimenResources.zbutton_height_default));
                setPadding(
                        (int) getResources().getDimension(DimenResources.zbutton_padding_left_default),
                        0,
                        (int) getResources().getDimension(DimenResources.zbutton_padding_left_default),
                        0);
                break;

            case LARGE:
                setMeasuredDimension(
                        getMeasuredWidth(),
                        (int) getResources().getDimension(DimenResources.zbutton_height_large));
                setPadding(
                        (int) getResources().getDimension(DimenResources.zbutton_padding_left_default),
                        0,
                        (int) getResources().getDimension(DimenResources.zbutton_padding_left_default),
                        0);
                break;

            case LARGEST:
                setMeasuredDimension(
                        getMeasuredWidth(),
                        (int) getResources().getDimension(DimenResources.zbutton_height_largest));
                setPadding(
                        (int) getResources().getDimension(DimenResources.zbutton_padding_left_default),
                        0,
                        (int) getResources().getDimension(DimenResources.zbutton_padding_left_default),
                        0);
                break;

            // MINI takes the medium height dimension.
            case MINI:
                setMeasuredDimension(
                        getMeasuredWidth(),
                        (int) getResources().getDimension(DimenResources.zbutton_height_medium));
                setPadding(
                        (int) getResources().getDimension(DimenResources.zbutton_padding_left_default),
                        0,
                        (int) getResources().getDimension(DimenResources.zbutton_padding_left_default),
                        0);
                break;
        }
    }

    private FontStyle getButtonTypeFace() {
        return fontFace;
    }

    /**
     * Loads a fresh copy of backgroundResource and mutates it, so setColor on its first layer does
     * not alter other drawables loaded from the same resource. On API 21 and later that tinted
     * drawable becomes the background. Below that, it becomes the first frame of a
     * TransitionDrawable whose second frame is the same drawable shaded with
     * UiUtils.shadeColor(color, 0.8f, 0.8f).
     */
    private void setRippleBackgroundWithColor(int color) {
        LayerDrawable ld = (LayerDrawable) getResources().getDrawable(backgroundResource).mutate();
        GradientDrawable gd = (GradientDrawable) ld.getDrawable(0);
        gd.setColor(color);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBackground(ld);
        } else {
            // Set normal background
            // Set the wrapping toucheffect layers
            Drawable[] layers = new Drawable[2];
            layers[0] = ld;

            LayerDrawable touchLd =
                    (LayerDrawable) getResources().getDrawable(backgroundResource).mutate();
            GradientDrawable touchGd = (GradientDrawable) touchLd.getDrawable(0);
            touchGd.setColor(UiUtils.shadeColor(color, 0.8f, 0.8f));

            layers[1] = touchLd;
            TransitionDrawable drawableSelected = new TransitionDrawable(layers);
            // Replaces any touch listener set earlier, since a view holds only one; it is
            // installed again on every recolour.
            setOnTouchListener(new ButtonTouchListener(0.985f, 0, true));
            // setBackground needs API 16, so older versions use the deprecated
            // setBackgroundDrawable.
            if(UiUtils.sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
                setBackgroundDrawable(drawableSelected);
            } else {
                setBackground(drawableSelected);
            }
        }
    }

    /**
     * Replaces the tinted background; applyStyle or either colour setter will later replace this
     * drawable again.
     */
    @SuppressWarnings("deprecation")
    public void setCustomBackgroundDrawable(Drawable drawable){
        UiUtils.setBackgroundCompat(this, drawable);
    }
}
