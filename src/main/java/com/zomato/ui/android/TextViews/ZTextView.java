/*
 * A text view whose size, colour, typeface, caps, letter spacing, padding and background all come
 * from a TextViewType plus a few flags. readAttributes reads the XML attributes into fields once,
 * and applyStyle then turns the current fields into view settings. The public setters store their
 * value and rerun applyStyle in full, apart from setColorType and setFeedbackEnabled. Colour
 * passes through resolveColor and setTextColorResourceToText, which treat the value as a resource
 * id except under the CUSTOM colour type, where it is a raw ARGB int. In the layout editor
 * (isInEditMode) no attributes are read and no styling is applied.
 */
package com.zomato.ui.android.TextViews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.DrawableIds;
import com.zomato.ui.android.StyleableAttrs;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;
import com.zomato.ui.android.common.UiUtils;

public class ZTextView extends TextView {

    /**
     * These constants hold colour resource ids, not ARGB values, so they must be resolved through
     * getResources().getColor before they can be drawn.
     */
    public static final int greyColor = ColorResources.color_text_grey;
    public static final int blackColor = ColorResources.color_black;
    public static final int whiteColor = ColorResources.color_white;
    public static final int goldColor = ColorResources.color_new_gold;
    public static final int PRIMARY_TEXT_COLOR = blackColor;
    public static final int SECONDARY_TEXT_COLOR = greyColor;
    public static final int subtextColor = greyColor;

    /**
     * Starting value of viewType; it stays in place when no XML type is read or when the XML value
     * lies outside 0 to 18.
     */
    public static final TextViewType defaultType = TextViewType.BODY;

    /**
     * Resource ids that applyStyle uses when a type sets no size of its own or when colorType is
     * null; setColorType also passes defaultTextColor as its fallback.
     */
    public static final int defaultTextSize = DimenResources.textview_bodytext;
    public static final int defaultTextColor = ColorResources.color_textview_bodytext;
    public static final int defaultColor = defaultTextColor;

    /**
     * Only SUBTEXT_LOWERCASE checks this flag; SUBTEXT and BUTTON_TEXT apply letter spacing
     * whatever its value.
     */
    private boolean kerningEnabled = true;
    /**
     * applyStyle recomputes this from fontFace on every pass, then SECTION_HEADER and BUTTON_TEXT
     * force it to Bold before it is handed to FontCache.
     */
    private FontStyle typeFace = FontStyle.Regular;
    /**
     * Becomes ITALIC when forceItalic is set; nothing in this class sets it back to NORMAL.
     */
    private int textStyle = Typeface.NORMAL;
    private TextViewType viewType = defaultType;
    private SectionHeaderSize sectionHeaderSize = SectionHeaderSize.REGULAR;
    /**
     * The programmatic constructors leave this null, and resolveColor then keeps the per-type
     * default colour resource.
     */
    private TextColorType colorType;
    private boolean forceItalic;
    /**
     * Integer.MIN_VALUE + 1 marks "not set" and is checked in setTextColorResourceToText;
     * readAttributes uses the same value as the default when the XML attribute is absent.
     */
    private int customColor = Integer.MIN_VALUE + 1;
    private boolean feedbackEnabled = false;
    private boolean enableOpacity;

    /**
     * Uses the same "not set" marker as customColor; applyStyle swaps it for the green colour the
     * first time it runs.
     */
    private int badgeColor = Integer.MIN_VALUE + 1;

    private boolean capitalizeFirstWord = false;

    private FontFace fontFace = FontFace.REGULAR;

    /**
     * Programmatic construction skips readAttributes, so colorType stays null and the type's
     * default colour is used.
     */
    public ZTextView(Context context) {
        super(context);
        if(!isInEditMode())
            applyStyle();
    }

    /**
     * isInEditMode is true in the layout editor preview; attributes and styling are then skipped,
     * leaving a plain TextView.
     */
    public ZTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()) {
            readAttributes(context, attrs);
            applyStyle();
        }
    }

    public ZTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if( !isInEditMode() ) {
            readAttributes(context, attrs);
            applyStyle();
        }
    }

    /**
     * Needs API 21, hence the TargetApi annotation; apart from that it reads attributes and styles
     * the view like the other XML constructors.
     */
    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public ZTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if( !isInEditMode() ) {
            readAttributes(context, attrs);
            applyStyle();
        }
    }

    /**
     * The type is stored before applyStyle so the first styling pass already uses it; no
     * attributes are read.
     */
    public ZTextView(Context context, TextViewType type) {
        super(context);
        this.viewType = type;
        if(!isInEditMode())
            applyStyle();
    }

    /**
     * The colour default depends on the type, so each type branch reads the colour attribute
     * itself. Example: with ztextview_type absent, getInt returns 0, giving HERO with colour
     * default 0 (BLACK). Type 6 with no colour attribute gives SUBTEXT with default 1 (GREY). A
     * type outside 0 to 18 keeps viewType at BODY and textColorType at 0 (BLACK).
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ZTextView);
        int type = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_type, 0);
        int sectionHeaderType = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_section_header_type, 0);
        int textColorType = 0;
        kerningEnabled = typedArray.getBoolean(StyleableAttrs.ZTextView_ztextview_kerning, true);
        switch (type) {
            case 0:
                viewType = TextViewType.HERO;
                textColorType = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_textcolor_type, 0);
                break;
            case 1:
                viewType = TextViewType.TITLE;
                textColorType = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_textcolor_type, 0);
                break;
            case 2:
                // SECTION HEADER TEXT
                viewType = TextViewType.SECTION_HEADER;
                textColorType = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_textcolor_type, 1);

                // Any other section header value leaves sectionHeaderSize unchanged, which is
                // REGULAR on a new view.
                switch (sectionHeaderType) {
                    case 0:
                        sectionHeaderSize = SectionHeaderSize.REGULAR;
                        break;
                    case 1:
                        sectionHeaderSize = SectionHeaderSize.BIG;
                        break;
                }
                break;
            case 3:
                viewType = TextViewType.TINY;
                textColorType = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_textcolor_type, 1);
                break;
            case 4:
                viewType = TextViewType.OVERLAY;
                textColorType = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_textcolor_type, 1);
                break;
            case 5:
                viewType = TextViewType.BODY;
                textColorType = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_textcolor_type, 1);
                break;
            case 6:
                viewType = TextViewType.SUBTEXT;
                textColorType = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_textcolor_type, 1);
                break;
            case 7:
                viewType = TextViewType.PRIMARY;
                textColorType = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_textcolor_type, 0);
                break;
            case 8:
                viewType = TextViewType.UNDERLINE;
                textColorType = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_textcolor_type, 2);
                break;
            case 9:
                viewType = TextViewType.WEEK_BADGE;
                textColorType = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_textcolor_type, 2);
                break;
            case 10:
                viewType = TextViewType.CUSTOM;
                textColorType = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_textcolor_type, 0);
                break;
            case 11:
                viewType = TextViewType.CAPTION;
                textColorType = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_textcolor_type, 0);
                break;
            case 12:
                viewType = TextViewType.MICRO;
                textColorType = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_textcolor_type, 1);
                break;
            case 13:
                viewType = TextViewType.BUTTON_TEXT;
                textColorType = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_textcolor_type, 0);
                break;
            case 14:
                viewType = TextViewType.SUBTEXT_LOWERCASE;
                textColorType = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_textcolor_type, 1);
                break;
            case 15:
                viewType = TextViewType.TINIER;
                textColorType = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_textcolor_type, 0);
                break;
            case 16:
                viewType = TextViewType.WEEK_BADGE_SMALL;
                textColorType = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_textcolor_type, 0);
                break;
            case 17:
                viewType = TextViewType.SMALL;
                textColorType = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_textcolor_type, 1);
                break;
            case 18:
                viewType = TextViewType.WEEK_BADGE_MICRO_MINI;
                textColorType = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_textcolor_type, 2);
                break;
        }
        // Only 0 to 3 map to a colour type; any other value leaves colorType as it was, which is
        // null on a freshly built view.
        switch (textColorType) {
            case 0:
                colorType = TextColorType.BLACK;
                break;
            case 1:
                colorType = TextColorType.GREY;
                break;
            case 2:
                colorType = TextColorType.WHITE;
                break;
            case 3:
                colorType = TextColorType.CUSTOM;
                break;
        }
        forceItalic = typedArray.getBoolean(StyleableAttrs.ZTextView_ztextview_force_italic, false);
        // getColor returns the default when the attribute is missing, so an absent custom or badge
        // colour arrives as the Integer.MIN_VALUE + 1 marker.
        customColor = typedArray.getColor(StyleableAttrs.ZTextView_ztextview_custom_text_color, Integer.MIN_VALUE + 1);
        badgeColor = typedArray.getColor(StyleableAttrs.ZTextView_ztextview_badge_color, Integer.MIN_VALUE + 1);
        feedbackEnabled = typedArray.getBoolean(StyleableAttrs.ZTextView_ztextview_enable_feedback, false);
        enableOpacity = typedArray.getBoolean(StyleableAttrs.ZTextView_ztextview_enable_opacity, false);
        capitalizeFirstWord = typedArray.getBoolean(StyleableAttrs.ZTextView_ztextview_capitalizefirstword, false);
        readFontFace(typedArray);
        // recycle hands the TypedArray back to the system, so it must not be read after this
        // point.
        typedArray.recycle();
    }

    /**
     * Any value other than 1 gives REGULAR, including a missing attribute.
     */
    private void readFontFace(TypedArray typedArray) {
        int fontFaceInt = typedArray.getInt(StyleableAttrs.ZTextView_ztextview_fontface, 0);
        switch (fontFaceInt) {
            case 0:
                fontFace = FontFace.REGULAR;
                break;
            case 1:
                fontFace = FontFace.BOLD;
                break;
            default:
                fontFace = FontFace.REGULAR;
                break;
        }
    }


    /**
     * Sets things in a fixed order: typeface choice, per-type size and extras, text colour, size,
     * italic, badge colour, typeface, section-header colour, badge background, touch listener,
     * alpha and capitalisation. Only what the current type needs is set, so caps, padding,
     * background or letter spacing from an earlier type are not undone when the type changes;
     * TITLE is the one type that turns caps off. A Resources.NotFoundException is printed and any
     * other exception is swallowed; in both cases the steps before the failure stay applied.
     */
    public void applyStyle() {

        try {
            setPaintFlags(getPaintFlags() | Paint.ANTI_ALIAS_FLAG);

            // Must run before the type switch, because SECTION_HEADER and BUTTON_TEXT overwrite
            // typeFace with Bold afterwards and reversing the order would lose that.
            updateTypeFace();

            int textSize = defaultTextSize;
            int textColor = defaultTextColor;

            switch (viewType) {
                case HERO:
                    textSize = DimenResources.textview_herotext;
                    break;
                case PRIMARY:
                    textSize = DimenResources.textview_primarytext;
                    break;
                case SUBTEXT:
                    textSize = DimenResources.textview_subtext;
                    setAllCaps(true);
                    // setLetterSpacing exists only from API 21; getValue with resolveRefs true
                    // reads the float kerning resource, and older devices get no extra spacing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        TypedValue letterSpacing = new TypedValue();
                        getResources().getValue(DimenResources.textview_subtext_kern, letterSpacing, true);
                        setLetterSpacing(letterSpacing.getFloat());
                    }
                    break;
                case BODY:
                    textSize = DimenResources.textview_bodytext;
                    break;
                case TITLE:
                    textSize = DimenResources.textview_titletext;
                    setAllCaps(false);
                    break;
                case SECTION_HEADER:
                    textSize = DimenResources.textview_subtext;
                    setAllCaps(true);
                    typeFace = FontStyle.Bold;
                    setBackgroundResource(DrawableIds.textview_section_header_border_background);
                    int sectionHeaderPaddingTop;
                    int sectionHeaderPaddingBottom;

                    // Both sides use padding_side; top and bottom come from the regular or the big
                    // dimensions, depending on sectionHeaderSize.
                    if (sectionHeaderSize == SectionHeaderSize.REGULAR) {
                        sectionHeaderPaddingTop = (int) getResources().getDimension(DimenResources.section_header_top_padding);
                        sectionHeaderPaddingBottom = (int) getResources().getDimension(DimenResources.section_header_bottom_padding);
                    } else {
                        sectionHeaderPaddingTop = (int) getResources().getDimension(DimenResources.section_header_top_big_padding);
                        sectionHeaderPaddingBottom = (int) getResources().getDimension(DimenResources.section_header_bottom_big_padding);
                    }

                    setPadding((int) getResources().getDimension(DimenResources.padding_side), sectionHeaderPaddingTop, (int) getResources().getDimension(DimenResources.padding_side), sectionHeaderPaddingBottom);
                    setMaxLines(1);
                    setEllipsize(TextUtils.TruncateAt.END);
                    break;
                case OVERLAY:
                    textSize = DimenResources.textview_overlaytext;
                    break;
                case SMALL:
                    textSize = DimenResources.internal_textview_thirteen;
                    break;
                case TINY:
                    textSize = DimenResources.textview_tinytext;
                    break;
                case TINIER:
                    textSize = DimenResources.internal_textview_eleven;
                    break;
                case MICRO:
                    textSize = DimenResources.textview_microtext;
                    break;
                case UNDERLINE:
                    textSize = DimenResources.textview_underline;
                    // UNDERLINE is the only type that changes the default colour, and that matters
                    // only while colorType is null, since resolveColor otherwise replaces it.
                    textColor = ColorResources.color_textview_underline;
                    setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    break;
                case WEEK_BADGE:
                    textSize = DimenResources.textview_weekbadge;
                    setAllCaps(true);
                    break;
                case WEEK_BADGE_SMALL:
                    textSize = DimenResources.textview_weekbadge_small;
                    setAllCaps(true);
                    break;
                case CAPTION:
                    textSize = DimenResources.textview_caption;
                    break;
                case BUTTON_TEXT:
                    typeFace = FontStyle.Bold;
                    textSize = DimenResources.textview_buttontext;
                    setAllCaps(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        TypedValue letterSpacing = new TypedValue();
                        getResources().getValue(DimenResources.textview_buttontext_kern, letterSpacing, true);
                        setLetterSpacing(letterSpacing.getFloat());
                    }
                    break;
                case SUBTEXT_LOWERCASE:
                    textSize = DimenResources.textview_subtext;
                    if (this.kerningEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        TypedValue letterSpacing = new TypedValue();
                        getResources().getValue(DimenResources.textview_subtext_kern, letterSpacing, true);
                        setLetterSpacing(letterSpacing.getFloat());
                    }
                    break;
                case WEEK_BADGE_MICRO_MINI:
                    textSize = DimenResources.textview_week_badge_micro_mini;
                    setAllCaps(true);
                    break;
            }

            // Runs before the SECTION_HEADER override further down, which replaces this colour
            // with darkest grey whatever colorType says.
            setTextColorOfZTextView(textColor);

            // CUSTOM keeps whatever size the view already has, for example android:textSize from
            // XML. getDimension already returns density-scaled pixels, so PX is the unit that
            // avoids scaling twice.
            if (!viewType.equals(TextViewType.CUSTOM)) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSize));
            }

            if (forceItalic) {
                textStyle = Typeface.ITALIC;
            }

            // Done here rather than in readAttributes so that programmatically built views also
            // get the green default.
            if (badgeColor == Integer.MIN_VALUE + 1) {
                badgeColor = getResources().getColor(ColorResources.color_green);
            }

            // If FontCache throws, any Throwable falls back to the platform default typeface, and
            // textStyle (italic) is then not applied.
            try {
                setTypeface(FontCache.getTypeface(getContext(), typeFace), textStyle);
            } catch (Throwable e) {
                setTypeface(Typeface.DEFAULT);
                e.printStackTrace();
            }

            if(viewType== TextViewType.SECTION_HEADER){
            setTextColor(getResources().getColor(ColorResources.color_darkest_grey));
            }

            // All three badge types cast the same shape resource to GradientDrawable so setColor
            // can fill it with badgeColor; a resource of another drawable class would throw
            // ClassCastException, which the outer catch swallows.
            if (viewType.equals(TextViewType.WEEK_BADGE)) {
                // getDrawable can hand back a drawable that shares state with other users, so it
                // is mutated before setColor to leave other badges from the same resource alone.
                GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(DrawableIds.ztextview_week_badge).mutate();
                drawable.setColor(badgeColor);
                UiUtils.setBackgroundCompat(this, drawable);
                int paddingTop = (int) getResources().getDimension(DimenResources.padding_tiny);
                int paddingBottom = (int) getResources().getDimension(DimenResources.padding_very_small);
                int paddingLeft = (int) getResources().getDimension(DimenResources.new_padding_7);
                int paddingRight = (int) getResources().getDimension(DimenResources.padding_medium);

                // Left and right both use new_padding_7; the top gets padding_very_small and the
                // bottom padding_tiny.
                setPadding(paddingLeft, paddingBottom, paddingLeft, paddingTop);
                // The minimum width stops short badge labels from shrinking the badge below a set
                // size, and the gravity centres the label inside it.
                setMinimumWidth((int) getResources().getDimension(DimenResources.ztext_view_week_badge_min_width));
                setGravity(Gravity.CENTER_HORIZONTAL);

            } else if (viewType.equals(TextViewType.WEEK_BADGE_SMALL)) {
                GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(DrawableIds.ztextview_week_badge).mutate();
                drawable.setColor(badgeColor);
                UiUtils.setBackgroundCompat(this, drawable);
                int paddingTop = (int) getResources().getDimension(DimenResources.padding_tiny);
                int paddingRight = (int) getResources().getDimension(DimenResources.padding_very_small);

                setPadding(paddingRight, paddingTop, paddingRight, paddingTop);
                setMinimumWidth((int) getResources().getDimension(DimenResources.ztext_view_week_badge_min_width));
                setGravity(Gravity.CENTER_HORIZONTAL);

            } else if (viewType.equals(TextViewType.WEEK_BADGE_MICRO_MINI)) {
                GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(DrawableIds.ztextview_week_badge).mutate();
                drawable.setColor(badgeColor);
                // MICRO_MINI uses bubble_padding_side both as the corner radius and as the
                // vertical padding, and sets no minimum width.
                drawable.setCornerRadius(getResources().getDimension(DimenResources.bubble_padding_side));
                UiUtils.setBackgroundCompat(this, drawable);
                int paddingVertical = (int) getResources().getDimension(DimenResources.bubble_padding_side);
                int paddingHorizontal = (int) getResources().getDimension(DimenResources.padding_tiny);

                setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                setGravity(Gravity.CENTER_HORIZONTAL);

            }
            // With feedback on, every applyStyle pass installs a fresh TouchFeedbackListener that
            // replaces the previous one.
            applyFeedbackListener();
            // enableOpacity gives a resting alpha of 0.75; otherwise alpha is reset to 1.
            if (enableOpacity) {
                setAlpha(0.75f);
            } else {
                setAlpha(1f);
            }
            // Rewrites the text on every pass, e.g. "hELLO World" becomes "Hello world"; empty
            // text makes capitalizeFirst throw, the generic catch swallows it, and the text stays
            // as it was.
            if (capitalizeFirstWord) {
                setText(capitalizeFirst(getText().toString()));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception exception) {
        }
    }

    private void setTextColorOfZTextView(int textColor) {
        // resolveColor is applied first so the per-type default gives way to colorType before the
        // value is turned into a colour.
        setTextColorResourceToText(resolveColor(textColor));
    }

    /**
     * The argument has two meanings. Under CUSTOM it is an ARGB int taken from customColor and
     * used directly, or black while it still holds the marker. Under any other colour type, or
     * null, it is a colour resource id resolved through getResources().getColor.
     */
    private void setTextColorResourceToText(int textColor) {
        if (colorType == TextColorType.CUSTOM) {
            if (customColor != Integer.MIN_VALUE + 1) {
                setTextColor(textColor);
            } else {
                setTextColor(getResources().getColor(ColorResources.color_black));
            }

        } else {
            setTextColor(getResources().getColor(textColor));
        }
    }

    /**
     * Returns a resource id for BLACK, GREY and WHITE but the raw customColor value for CUSTOM, so
     * the result only makes sense when passed to setTextColorResourceToText. Example: colorType
     * GREY on an UNDERLINE view returns color_text_grey, dropping color_textview_underline.
     */
    private int resolveColor(int textColor) {
        // no color type set: keep the given default color
        if (colorType == null) {
            return textColor;
        }
        switch (colorType) {
            case BLACK:
                textColor = ColorResources.color_black;
                break;
            case GREY:
                textColor = ColorResources.color_text_grey;
                break;
            case WHITE:
                textColor = ColorResources.color_white;
                break;
            case CUSTOM:
                textColor = customColor;
                break;
        }
        return textColor;
    }

    /**
     * Resets typeFace from fontFace, undoing a Bold forced by an earlier SECTION_HEADER or
     * BUTTON_TEXT pass before the type switch decides again.
     */
    private void updateTypeFace() {
        switch (fontFace) {
            case REGULAR:
                typeFace = FontStyle.Regular;
                break;
            case BOLD:
                typeFace = FontStyle.Bold;
                break;
        }
    }

    /**
     * Only installs a listener; when the flag is false it does nothing, so a listener set earlier
     * stays on the view.
     */
    private void applyFeedbackListener() {
        if (feedbackEnabled) {
            setOnTouchListener(new TouchFeedbackListener(this));
        }
    }


    private FontStyle getTypeFace() {
        return typeFace;
    }

    public TextViewType getTextViewType() {
        return viewType;
    }

    /**
     * Replaces only the type; colour type, font face and flags carry over into the new styling
     * pass.
     */
    public void setTextViewType(TextViewType type) {
        this.viewType = type;
        applyStyle();
    }

    public void setStyle(TextViewType textViewType, FontFace fontFace) {
        this.viewType = textViewType;
        this.fontFace = fontFace;
        applyStyle();
    }

    /**
     * colorType is set here, before applyStyle, so a single styling pass uses all three values.
     */
    public void setStyle(TextViewType textViewType, FontFace fontFace, TextColorType colorType) {
        this.viewType = textViewType;
        this.fontFace = fontFace;
        this.colorType = colorType;
        applyStyle();
    }

    /**
     * Takes an ARGB colour int, not a resource id; it changes the text only while colorType is
     * CUSTOM.
     */
    public void setCustomColor(int customColor) {
        this.customColor = customColor;
        applyStyle();
    }

    /**
     * Has a visible effect only for SUBTEXT_LOWERCASE.
     */
    public void setKerningEnabled(boolean enableKerning) {
        this.kerningEnabled = enableKerning;
        applyStyle();
    }

    /**
     * Takes an ARGB int; applyStyle uses it to fill the badge background for the three badge types
     * and ignores it for the others.
     */
    public void setBadgeColor(int customColor) {
        this.badgeColor = customColor;
        applyStyle();
    }

    public void setFontFace(FontFace fontFace) {
        this.fontFace = fontFace;
        applyStyle();
    }

    /**
     * Unlike the other setters this only recolours, without applyStyle. A null colorType falls
     * back to the body-text default even on UNDERLINE views. On SECTION_HEADER the chosen colour
     * replaces the darkest grey set by applyStyle until applyStyle runs again.
     */
    public void setColorType(TextColorType colorType) {
        this.colorType = colorType;
        setTextColorOfZTextView(defaultTextColor);
    }

    /**
     * Takes effect at once without restyling; see applyFeedbackListener for what false does.
     */
    public void setFeedbackEnabled(boolean feedbackEnabled) {
        this.feedbackEnabled = feedbackEnabled;
        applyFeedbackListener();
    }

    /**
     * Upper-cases the first char and lower-cases the rest; the string must not be empty, since
     * charAt(0) throws on empty input.
     */
    private String capitalizeFirst(String str) {
        return String.valueOf(str.charAt(0)).toUpperCase() + str.subSequence(1, str.length()).toString().toLowerCase();
    }

    /**
     * Appends a '*' to the trimmed text of this TextView.
     */
    public void appendAsterisk() {
        // Spans in the current text are lost, because the builder gets the plain trimmed string
        // and the result is set back as a String. Example: " Name " becomes "Name*", and a second
        // call gives "Name**".
        SpannableStringBuilder textStr = new SpannableStringBuilder();
        textStr.append(this.getText().toString().trim());
        textStr.append("*");
        this.setText(textStr.toString());
    }

    /**
     * Behaves exactly like the three-argument setStyle, which it calls directly.
     */
    public void setTextStyle(TextViewType textViewType, FontFace fontFace, TextColorType colorType) {
        setStyle(textViewType, fontFace, colorType);
    }
}
