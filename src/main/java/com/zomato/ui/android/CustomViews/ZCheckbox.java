/*
 * Checkbox built from an inflated layout holding a ZTextView label and an IconFont glyph. The
 * checked state lives in a field and is shown by switching the icon's glyph string and color.
 * Constructors that take attributes read text and checked from XML before init, so init can render
 * them; the one-argument constructor starts unchecked with null text. setIsChecked and toggle
 * change the state and redraw the icon, and setText updates both the field and the label.
 */
package com.zomato.ui.android.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.StringIds;
import com.zomato.ui.android.StyleableAttrs;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ViewIdResources;

public class ZCheckbox extends RelativeLayout{
    ZTextView textView;
    IconFont iconView;
    boolean checked;
    String text;

    public ZCheckbox(Context context) {
        super(context);
        init(context);
    }

    public ZCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // readAttributes must come before init, because init draws the icon and label from the
        // fields it fills.
        readAttributes(attrs, context);
        init(context);
    }

    public ZCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, context);
        init(context);
    }

    public void init(Context context){
        inflate(context, LayoutIds.customview_zcheckbox, this);
        textView = (ZTextView)findViewById(ViewIdResources.checkbox_text);
        iconView = (IconFont)findViewById(ViewIdResources.checkbox_icon);
        updateIcon();
        textView.setText(text);
        // The view is made clickable, but this class sets no click handler; state changes only
        // through toggle or setIsChecked.
        setBackgroundColor(getResources().getColor(ColorResources.color_white));
        setClickable(true);
    }

    private void updateIcon(){
        if(checked){
            iconView.setText(getResources().getString(StringIds.iconfont_selected_checkbox));
            iconView.setTextColor(getResources().getColor(ColorResources.color_zbutton_submit));
        }
        else{
            iconView.setText(getResources().getString(StringIds.iconfont_unselected_checkbox));
            iconView.setTextColor(getResources().getColor(ColorResources.color_text_grey));
        }
    }

    public boolean isChecked(){
        return checked;
    }

    public void setIsChecked(boolean isChecked){
        this.checked = isChecked;
        updateIcon();
    }

    public String getText(){
        return text;
    }

    /**
     * Relies on textView from init, which every constructor calls.
     */
    public void setText(String text){
        this.text = text;
        textView.setText(text);
    }

    private void readAttributes(AttributeSet attrs, Context context) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ZCheckbox);
        this.text = a.getString(StyleableAttrs.ZCheckbox_android_text);
        this.checked = a.getBoolean(StyleableAttrs.ZCheckbox_checked, false);
        // recycle hands the TypedArray back to the system, so it must not be read after this.
        a.recycle();
    }

    /**
     * Flips checked, e.g. false becomes true, then redraws the icon to match.
     */
    public void toggle(){
        if (this.checked == false) {
            this.checked = true;
        } else {
            this.checked = false;
        }

        updateIcon();
    }
}
