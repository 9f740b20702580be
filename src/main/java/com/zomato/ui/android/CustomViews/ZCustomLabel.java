/*
 * Clickable label built from an inflated layout with an icon, title, subtitle and proceed arrow,
 * over a light or dark background drawable. Constructors that take attributes fill the fields
 * through readAttributes, then init shows each text view only when its string is non-null and the
 * arrow only when showProceed is set. The one-argument constructor leaves every string null and
 * showProceed false, so only the background is drawn. init clears existing children first, so
 * calling it again rebuilds the view from the current fields.
 */
package com.zomato.ui.android.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zomato.ui.android.DrawableIds;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.StyleableAttrs;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.common.UiUtils;

/**
 * Label view with an optional icon, title, subtitle and proceed arrow,
 * shown on a light or dark background.
 * <p/>
 * Title, subtitle and icon are read from the attrs.
 */
public class ZCustomLabel extends RelativeLayout {
    private ThemeMode foregroundType;
    private Theme backgroundType;
    private String iconText;
    private String mainTitle;
    private String subTitle;
    private boolean showProceed;

    private TextView iconView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView proceedView;

    /**
     * Fallbacks used when background_type or foreground_type is missing or is neither 0 nor 1.
     */
    private static final Theme defaultBackground = Theme.LIGHT;
    private static final ThemeMode defaultForeground = ThemeMode.DARK;

    /**
     * Drawable ids that applyBackground picks between according to backgroundType.
     */
    private int lightBackground = DrawableIds.customlabel_zcustomlabel_background_light;
    private int darkBackground = DrawableIds.customlabel_zcustomlabel_background_dark;

    public ZCustomLabel(Context context) {
        super(context);
        // Set here because readAttributes is skipped; a null backgroundType would make the switch
        // in applyBackground throw a NullPointerException.
        backgroundType = Theme.LIGHT;
        init();
    }

    public ZCustomLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, context);
        init();
    }

    public ZCustomLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, context);
        init();
    }

    private void readAttributes(AttributeSet attrs, Context context) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ZCustomLabel);
        mainTitle = a.getString(StyleableAttrs.ZCustomLabel_main_title);
        subTitle = a.getString(StyleableAttrs.ZCustomLabel_sub_title);
        iconText = a.getString(StyleableAttrs.ZCustomLabel_font_icon_string);
        showProceed = a.getBoolean(StyleableAttrs.ZCustomLabel_show_proceed, false);

        // 0 selects LIGHT and 1 selects DARK; -1, meaning the attribute is missing, or any other
        // value falls back to defaultBackground, i.e. LIGHT.
        int typeBackground = a.getInt(StyleableAttrs.ZCustomLabel_background_type, -1);
        if(typeBackground == 0){
            backgroundType = Theme.LIGHT;
        }
        else if(typeBackground == 1){
            backgroundType = Theme.DARK;
        }
        else{
            backgroundType = defaultBackground;
        }


        // Same mapping onto ThemeMode for foreground_type, with defaultForeground DARK as the
        // fallback.
        int typeForeground = a.getInteger(StyleableAttrs.ZCustomLabel_foreground_type, -1);
        if(typeForeground == 0){
            foregroundType = ThemeMode.LIGHT;
        }
        else if(typeForeground == 1){
            foregroundType = ThemeMode.DARK;
        }
        else{
            foregroundType = defaultForeground;
        }

        a.recycle();
    }

    public void init() {
        // Clearing children first keeps a repeated init call from stacking a second copy of the
        // layout.
        removeAllViews();

        LayoutInflater.from(getContext()).inflate(LayoutIds.customview_customlabel, this, true);
        titleView = (TextView) findViewById(ViewIdResources.customview_customlabel_title);
        subTitleView = (TextView) findViewById(ViewIdResources.customview_customlabel_subtext);
        iconView = (TextView) findViewById(ViewIdResources.customview_customlabel_icon);
        proceedView = (TextView) findViewById(ViewIdResources.customview_customlabel_proceed);

        // A null string hides its view with GONE, so the view takes no space; an empty but
        // non-null string leaves the view visible with no text.
        if (mainTitle == null) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(mainTitle);
        }

        if (subTitle == null) {
            subTitleView.setVisibility(GONE);
        } else {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(subTitle);
        }

        if (iconText == null) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setText(iconText);
        }

        proceedView.setVisibility(showProceed ? VISIBLE : GONE);

        applyBackground();

        setClickable(true);
    }

    @SuppressWarnings("deprecation")
    private void applyBackground() {
        // Starts from the dark drawable, and the switch then picks the one for backgroundType.
        int bgDrawableId = darkBackground;

        switch (backgroundType) {
            case LIGHT:
                bgDrawableId = lightBackground;
                break;

            case DARK:
                bgDrawableId = darkBackground;
                break;
        }

        // getDrawable(int) is deprecated on newer APIs, which is what the SuppressWarnings on this
        // method covers.
        Drawable bg = getResources().getDrawable(bgDrawableId);

        // setBackground exists only from Jelly Bean on; older versions need setBackgroundDrawable.
        if (UiUtils.sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackgroundDrawable(bg);
        } else {
            this.setBackground(bg);
        }
    }

}
