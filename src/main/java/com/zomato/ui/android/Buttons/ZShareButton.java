/*
 * Builds a share toggle that shows a target name and a checkbox icon, colored by share type and
 * selection. The XML constructors read the type from a styled attribute before initView inflates
 * the layout. applyStyle then sets the background and picks text and color for the type, and
 * updateViews pushes them into the child views. Type and selection changes rerun applyStyle, while
 * the custom text and color setters only store values until the next such run.
 */
package com.zomato.ui.android.Buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.StringIds;
import com.zomato.ui.android.StyleableAttrs;
import com.zomato.ui.android.TextViews.FontFace;
import com.zomato.ui.android.TextViews.TextColorType;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.common.UiUtils;

public class ZShareButton extends LinearLayout {

    private ShareType type = ShareType.FACEBOOK;
    private View shareView;
    private String text;
    private int textColor = ColorResources.color_darkest_grey;
    private boolean selected = false;
    private Context context;
    private int selectionColor;

    public ZShareButton(Context context) {
        super(context);
        this.context = context;
        // In edit mode no layout is inflated and shareView stays null, which setProgressVisible
        // and isProgressVisible guard against.
        if (!isInEditMode()) {
            initView();
        }
    }

    public ZShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (!isInEditMode()) {
            readAttributes(attrs, context);
            initView();
        }
    }

    public ZShareButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (!isInEditMode()) {
            readAttributes(attrs, context);
            initView();
        }
    }

    public ZShareButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        if (!isInEditMode()) {
            readAttributes(attrs, context);
            initView();
        }
    }

    private void initView() {
        removeAllViews();
        LayoutInflater li = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so shareView is the button and
        // its findViewById calls search the inflated children.
        View v = li.inflate( LayoutIds.layout_share_button, this, true);
        if (v != null) {
            shareView = v;
            applyStyle();
        }
    }

    private void readAttributes(AttributeSet attrs, Context context) {
        TypedArray arr = context.obtainStyledAttributes(attrs, StyleableAttrs.ZShareButton);
        int typeRes = arr.getInt(StyleableAttrs.ZShareButton_zsharebutton_type, 0);

        // 0 is Facebook, 1 Twitter and 2 custom; any other value keeps the Facebook default.
        switch (typeRes) {
            case 0:
                type = ShareType.FACEBOOK;
                break;

            case 1:
                type = ShareType.TWITTER;
                break;

            case 2:
                type = ShareType.CUSTOM;
                break;
        }
        if (type == ShareType.CUSTOM) {

        }
    }

    private void applyStyle() {
        // The ripple background is rebuilt on every applyStyle call, before text and color are
        // chosen.
        UiUtils.setSquareRippleBackground(shareView.findViewById(ViewIdResources.share_button_layout), ContextCompat.getColor(context, ColorResources.color_white), 0.98f,
                false, context,
                context.getResources().getDimensionPixelOffset(DimenResources.zbutton_corner_radius),
                context.getResources().getDimensionPixelOffset(DimenResources.default_separator_height),
                ContextCompat.getColor(context, ColorResources.color_light_grey_for_tabs)
        );
        // Facebook and Twitter take their brand color only when selected and dark grey otherwise,
        // and always reset the label. CUSTOM leaves text and textColor as the custom setters left
        // them.
        switch (type) {
            case FACEBOOK:
                if (selected) {
                    textColor = getResources().getColor(ColorResources.fb_background);
                } else {
                    textColor = getResources().getColor(ColorResources.color_darkest_grey);
                }
                text = getResources().getString(StringIds.facebook);
                break;

            case TWITTER:
                if (selected) {
                    textColor = getResources().getColor(ColorResources.twitter_blue);
                } else {
                    textColor = getResources().getColor(ColorResources.color_darkest_grey);
                }
                text = getResources().getString(StringIds.twitter);

                break;

            case CUSTOM:

                break;
        }
        updateViews();
    }

    /**
     * Writes the text and color chosen by applyStyle into the label and the checkbox icon; the
     * icon shows the selected or unselected checkbox glyph according to the selected flag.
     */
    private void updateViews() {
        ((ZTextView) shareView.findViewById(ViewIdResources.share_text)).setStyle(TextViewType.BODY, FontFace.REGULAR, TextColorType.CUSTOM);
        ((ZTextView) shareView.findViewById(ViewIdResources.share_text)).setText(text);
        ((ZTextView) shareView.findViewById(ViewIdResources.share_text)).setTextColor(textColor);

        ((IconFont) shareView.findViewById(ViewIdResources.check_icon)).setTextColor(textColor);
        if (selected) {
            ((IconFont) shareView.findViewById(ViewIdResources.check_icon)).setText(getResources().getString(StringIds.iconfont_selected_checkbox));

        } else {
            ((IconFont) shareView.findViewById(ViewIdResources.check_icon)).setText(getResources().getString(StringIds.iconfont_unselected_checkbox));

        }
    }


    /**
     * Reapplies the style at once. For CUSTOM, set the text and color first so that this call
     * shows them.
     */
    public void setShareButtonType(ShareType typeRes) {
        this.type = typeRes;
        applyStyle();
    }

    /**
     * Changing selection recolors Facebook and Twitter buttons and swaps the checkbox glyph
     * through applyStyle.
     */
    public void setButtonSelected(boolean b) {
        this.selected = b;
        applyStyle();
    }

    public boolean isButtonSelected() {
        return this.selected;
    }

    /**
     * Both click setters attach to the same inner layout, so whichever is called last is the one
     * that fires, whatever the button's type.
     */
    public void setFBShareButtonClickListener(final ClickListener listener) {
        shareView.findViewById(ViewIdResources.share_button_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setTwitterButtonClickListener(final ClickListener listener) {
        shareView.findViewById(ViewIdResources.share_button_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            listener.onClick(v);
            }
        });
    }

    /**
     * Shows the progress view in place of the label and checkbox icon; does nothing before
     * inflation.
     */
    public void setProgressVisible(boolean progressVisible) {
        if (shareView != null) {
            shareView.findViewById(ViewIdResources.share_progress).setVisibility(progressVisible ? VISIBLE : GONE);
            shareView.findViewById(ViewIdResources.share_text).setVisibility(progressVisible ? GONE : VISIBLE);
            shareView.findViewById(ViewIdResources.check_icon).setVisibility(progressVisible ? GONE : VISIBLE);
        }
    }

    /**
     * Reads the state from the progress view's visibility rather than from a stored flag, so it is
     * false before inflation.
     */
    public boolean isProgressVisible() {
        return shareView != null && shareView.findViewById(ViewIdResources.share_progress).getVisibility() == VISIBLE;
    }

    /**
     * Takes a color value that is passed straight to setTextColor; it shows only after the next
     * applyStyle on a CUSTOM button.
     */
    public void setCustomeTextColor(int textColorRes) {
        this.textColor = textColorRes;
    }

    /**
     * Only stored; it shows after the next applyStyle on a CUSTOM button, since Facebook and
     * Twitter overwrite it.
     */
    public void setButtonCustomText(String text) {
        this.text = text;
    }

    public void setSelectionColor(int selectionColor) {
        this.selectionColor = selectionColor;
    }

    /**
     * Alias for setProgressVisible.
     */
    public void setLoading(boolean loading) {
        setProgressVisible(loading);
    }
}
