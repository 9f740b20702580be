/*
 * Builds a button view with a title, optional subtext and a trailing arrow icon, which can be
 * swapped for a progress view while work runs. The XML constructors copy text, colors, rounding
 * and size from styled attributes into fields, and initViews then inflates the layout and applies
 * them. The loading flag is shared by showLoading, hideLoading and the text and arrow setters, and
 * keeps views that the loader hid from coming back mid-load. setEnable and setButtonCustomColor
 * rebuild the background from bgColor and the enabled state through setRippleBackgroundWithColor.
 */
package com.zomato.ui.android.Buttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zomato.analytics.utils.StringUtils;
import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.DrawableIds;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.StyleableAttrs;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.ui.android.internal.touch.ButtonTouchListener;

public class ZLoaderButton extends RelativeLayout {

    private LoaderSize size = defaultSize;
    private final FontStyle textStyle = FontStyle.Bold;
    private ZTextView titleView;
    private ZTextView subtextView;
    private IconFont nextIcon;
    private String text = "";
    private String subtext = "";
    /**
     * Drawable resource read by setRippleBackgroundWithColor. The code-only constructor keeps this
     * rounded default, while the XML constructors pick the plain one unless disable_rounding is
     * false.
     */
    private int backgroundRes = DrawableIds.zbutton_background_rounded_base;
    private boolean roundingDisabled = true;
    // -Integer.MAX_VALUE marks a color that has not been set
    private int customTextColor = -Integer.MAX_VALUE;
    private boolean enabled = true;
    private boolean showNextArrow = true;
    private RelativeLayout rootLayout;
    private Drawable backgroundDrawable;
    /**
     * Uses the same -Integer.MAX_VALUE sentinel as customTextColor, and initViews resolves it
     * before any background is built.
     */
    private int bgColor = -Integer.MAX_VALUE;
    /**
     * True between showLoading and hideLoading; setText, setSubtext and setShowNextArrow check it.
     */
    private boolean loading = false;
    private static final LoaderSize defaultSize = LoaderSize.LARGEST;

    public ZLoaderButton(Context context) {
        super(context);
        if (!isInEditMode()) {
            initViews(context);
        }
    }

    public ZLoaderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read even in edit mode, but views are inflated only outside it, so in the
        // layout editor the child view fields stay null.
        readAttributes(attrs, context);
        if (!isInEditMode()) {
            initViews(context);
        }
    }

    public ZLoaderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, context);
        if(!isInEditMode()) {
            initViews(context);
        }
    }

    public ZLoaderButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs, context);
        if(!isInEditMode()) {
            initViews(context);
        }
    }

    private void readAttributes(AttributeSet attributeSet, Context context) {
        TypedArray arr = context.obtainStyledAttributes(attributeSet, StyleableAttrs.ZLoaderButton);
        // getString returns null when the attribute is absent, which is why initViews null-checks
        // text and subtext.
        text = arr.getString(StyleableAttrs.ZLoaderButton_text);
        subtext = arr.getString(StyleableAttrs.ZLoaderButton_subtext);
        enabled = arr.getBoolean(StyleableAttrs.ZLoaderButton_enabled, true);
        showNextArrow = arr.getBoolean(StyleableAttrs.ZLoaderButton_show_next_arrow, true);
        // With no bg_color attribute the green color resource is used, not the default button
        // color that initViews falls back to.
        bgColor = arr.getColor(StyleableAttrs.ZLoaderButton_bg_color, context.getResources().getColor(ColorResources.color_green));
        roundingDisabled = arr.getBoolean(StyleableAttrs.ZLoaderButton_disable_rounding, true);
        // Defaults to the button text color resource, so XML-built buttons normally go through
        // setButtonTextColor in initViews.
        customTextColor = arr.getColor(StyleableAttrs.ZLoaderButton_custom_text_color, getResources().getColor(ColorResources.color_zbutton_text));

        if (roundingDisabled) {
            backgroundRes = DrawableIds.zbutton_background;
        } else {
            backgroundRes = DrawableIds.zbutton_background_rounded_base;
        }

        // Maps attribute values 0 to 3 onto a size. Both 0 and 3 give LARGEST, because defaultSize
        // is LARGEST, and any other value keeps the starting size; LoaderSize.DEFAULT is never
        // chosen here.
        switch (arr.getInt(StyleableAttrs.ZLoaderButton_size, 0)) {
            case 0:
                size = defaultSize;
                break;
            case 1:
                size = LoaderSize.MINI;
                break;
            case 2:
                size = LoaderSize.LARGE;
                break;
            case 3:
                size = LoaderSize.LARGEST;
                break;
        }
        arr.recycle();
    }

    /**
     * Must run once, after readAttributes, because it reads the attribute fields; every setter
     * below dereferences the views it finds.
     */
    public void initViews(Context context) {
        setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(LayoutIds.zloader_button, this, true);

        rootLayout = (RelativeLayout) findViewById(ViewIdResources.layout_root);
        titleView = (ZTextView) findViewById(ViewIdResources.tv_text);
        titleView.setTypeface(FontCache.getTypeface(getContext(), textStyle));
        if (text != null && !text.isEmpty()) {
            titleView.setText(text);
        }

        subtextView = (ZTextView) findViewById(ViewIdResources.tv_subtext);
        if (subtext != null && !subtext.isEmpty()) {
            subtextView.setVisibility(VISIBLE);
            subtextView.setText(subtext);
        }

        nextIcon = (IconFont) findViewById(ViewIdResources.icon_next);
        // Builds the background from bgColor; on the code-only constructor bgColor is still
        // -Integer.MAX_VALUE and falls back to the default button color.
        if (bgColor == -Integer.MAX_VALUE) {
            bgColor = getResources().getColor(ColorResources.color_button);
        }
        // Runs after the bgColor fallback because setEnable builds the background from bgColor.
        setEnable(enabled);
        if (customTextColor != -Integer.MAX_VALUE) {
            setButtonTextColor(customTextColor);
        }

        if (!showNextArrow) {
            nextIcon.setVisibility(GONE);
        }

        // MINI gets the mini minimum width, LARGE and LARGEST share the large one, and DEFAULT
        // sets none.
        switch (size) {
            case MINI:
                setMinimumWidth((int)getResources().getDimension(DimenResources.zbutton_minimum_width_mini));
                break;

            case LARGE:
                setMinimumWidth((int)getResources().getDimension(DimenResources.zbutton_minimum_width_large));
                break;
            case LARGEST:
                setMinimumWidth((int)getResources().getDimension(DimenResources.zbutton_minimum_width_large));
                break;
        }

        // Fixes the inner root layout's height for each size and gives it equal left and right
        // padding with no vertical padding; DEFAULT leaves the layout's own height and padding.
        switch (size) {
            case MINI:
                setMeasuredDimension(getMeasuredWidth(), (int) getResources().getDimension(DimenResources.zbutton_height_mini));
                rootLayout.getLayoutParams().height = (int) getResources().getDimension(DimenResources.zbutton_height_mini);
                rootLayout.setPadding((int) getResources().getDimension(DimenResources.zbutton_padding_left_default), 0, (int) getResources().getDimension(DimenResources.zbutton_padding_left_default), 0);
                break;
            case LARGE:
                setMeasuredDimension(getMeasuredWidth(), (int) getResources().getDimension(DimenResources.zbutton_height_large));
                rootLayout.getLayoutParams().height = (int) getResources().getDimension(DimenResources.zbutton_height_large);
                rootLayout.setPadding((int) getResources().getDimension(DimenResources.zbutton_padding_left_default), 0, (int) getResources().getDimension(DimenResources.zbutton_padding_left_default), 0);
                break;
            case LARGEST:
                setMeasuredDimension(getMeasuredWidth(), (int) getResources().getDimension(DimenResources.zbutton_height_largest));
                rootLayout.getLayoutParams().height = (int) getResources().getDimension(DimenResources.zbutton_height_largest);
                rootLayout.setPadding((int) getResources().getDimension(DimenResources.zbutton_padding_left_default), 0, (int) getResources().getDimension(DimenResources.zbutton_padding_left_default), 0);
                break;
        }
        refreshDrawableState();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void showLoading() {
        loading = true;
        findViewById(ViewIdResources.tv_text).setVisibility(GONE);
        findViewById(ViewIdResources.tv_subtext).setVisibility(GONE);
        findViewById(ViewIdResources.icon_next).setVisibility(GONE);
        findViewById(ViewIdResources.zprogressview).setVisibility(VISIBLE);
    }

    /**
     * Restores views from their current state rather than from what was visible before loading.
     * The title always returns, the subtext only if it holds text, and the arrow only if
     * showNextArrow is set.
     */
    public void hideLoading() {
        loading = false;
        findViewById(ViewIdResources.tv_text).setVisibility(VISIBLE);
        if(!StringUtils.isEmpty(((ZTextView) findViewById(ViewIdResources.tv_subtext)).getText())) {
            findViewById(ViewIdResources.tv_subtext).setVisibility(VISIBLE);
        }
        if(showNextArrow) {
            findViewById(ViewIdResources.icon_next).setVisibility(VISIBLE);
        }
        findViewById(ViewIdResources.zprogressview).setVisibility(GONE);
    }

    /**
     * While loading, the arrow stays hidden even when show is true; the stored flag lets
     * hideLoading bring it back.
     */
    public void setShowNextArrow(boolean show) {
        showNextArrow = show;
        if(!loading && showNextArrow) {
            nextIcon.setVisibility(VISIBLE);
        } else {
            nextIcon.setVisibility(GONE);
        }
    }

    /**
     * Null or empty text is ignored and the current title remains. The view is made visible only
     * when not loading.
     */
    public void setText(String text) {
        if (text != null && !text.isEmpty()) {
            if (!loading && titleView.getVisibility() != VISIBLE) {
                titleView.setVisibility(VISIBLE);
            }
            titleView.setText(text);
        }
    }

    /**
     * Follows the same rule as setText. A subtext that was hidden because it was empty at
     * inflation becomes visible on its first non-empty value.
     */
    public void setSubtext(String text) {
        if (text != null && !text.isEmpty()) {
            if (!loading && subtextView.getVisibility() != VISIBLE) {
                subtextView.setVisibility(VISIBLE);
            }
            subtextView.setText(text);
        }
    }

    /**
     * Disabling uses bgColor passed through UiUtils.darkenColor with 0.6. The enabled field is not
     * updated, so setButtonCustomColor reads isEnabled() to know the current state.
     */
    public void setEnable(boolean enable) {
        if (enable) {
            setRippleBackgroundWithColor(bgColor);
            setEnabled(true);
        } else {
            setRippleBackgroundWithColor(UiUtils.darkenColor(bgColor, 0.6f));

            setEnabled(false);
        }
    }

    /**
     * Stores the color first so later setEnable calls reuse it, then redraws for the current
     * isEnabled() state.
     */
    public void setButtonCustomColor(int color) {
        bgColor = color;
        if (isEnabled()) {
            setRippleBackgroundWithColor(bgColor);
        } else {
            setRippleBackgroundWithColor(UiUtils.darkenColor(bgColor, 0.6f));
        }
    }

    /**
     * Needs initViews to have run, since all three child views are dereferenced.
     */
    public void setButtonTextColor(int color) {
        customTextColor = color;
        titleView.setTextColor(color);
        subtextView.setTextColor(color);
        nextIcon.setTextColor(color);
    }

    /**
     * Each call loads a fresh copy of backgroundRes, which must be a LayerDrawable whose first
     * layer is a GradientDrawable or the casts throw. mutate() keeps the color change from leaking
     * into other users of the same resource.
     */
    private void setRippleBackgroundWithColor(int color) {
        LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(backgroundRes).mutate();
        GradientDrawable normalDrawable = (GradientDrawable) layerDrawable.getDrawable(0);
        normalDrawable.setColor(color);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Resolves to View.setBackground(Drawable), not the int overload declared below.
            setBackground(layerDrawable);
        } else {
            // Below Lollipop, pressed feedback comes from a second copy tinted with
            // UiUtils.shadeColor and joined to the first by a TransitionDrawable. A
            // ButtonTouchListener drives it and replaces any touch listener set earlier.
            LayerDrawable pressedLayer = (LayerDrawable) getResources().getDrawable(backgroundRes).mutate();
            GradientDrawable gradientDrawablePressed = (GradientDrawable) pressedLayer.getDrawable(0);
            gradientDrawablePressed.setColor(UiUtils.shadeColor(color, 0.8f, 0.8f));
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{layerDrawable, pressedLayer});
            setOnTouchListener(new ButtonTouchListener(0.985f, 0, true));
            // setBackground(Drawable) exists only from API 16, so older versions use the
            // deprecated setter.
            if (UiUtils.sdkVersion < 16) {
                setBackgroundDrawable(transitionDrawable);
            } else {
                setBackground(transitionDrawable);
            }
        }
    }

    /**
     * Leaves bgColor untouched, so a later setEnable or setButtonCustomColor replaces this
     * drawable.
     */
    public void setCustomBackgroundDrawable(Drawable backgroundDrawable) {
        UiUtils.setBackgroundCompat(this, backgroundDrawable);
    }

    /**
     * Sets a new color drawable with pressed feedback as the background.
     */
    public void setBackground(int backgroundColor) {
        ColorDrawable colorDrawable;

        if (backgroundColor == -Integer.MAX_VALUE) {
            colorDrawable = new ColorDrawable(getResources().getColor(ColorResources.color_button));
        } else {
            colorDrawable = new ColorDrawable(backgroundColor);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // A ColorStateList with one empty state set matches every state, so the ripple has a
            // single white feedback color over the color drawable.
            ColorStateList colorStateList = new ColorStateList(new int[][]{new int[0]}, new int[]{getResources().getColor(ColorResources.white_feedback_color)});
            backgroundDrawable = new RippleDrawable(colorStateList, colorDrawable, null);
        } else {
            // The pressed state is added before the empty catch-all because StateListDrawable uses
            // the first matching entry; in the reverse order the pressed color would never show.
            backgroundDrawable = new StateListDrawable();
            ((StateListDrawable)backgroundDrawable).addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(getResources().getColor(ColorResources.white_feedback_color)));
            ((StateListDrawable)backgroundDrawable).addState(new int[]{}, colorDrawable);
        }
        // bgColor is not changed here, so setEnable or setButtonCustomColor later overwrite this
        // background.
        setBackgroundDrawable(backgroundDrawable);
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }
}
