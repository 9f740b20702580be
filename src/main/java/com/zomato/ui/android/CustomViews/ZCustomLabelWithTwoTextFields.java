/*
 * Inflates a fixed two-field label layout into itself, sets the light label background on itself
 * and makes itself clickable. Every constructor runs the same initLayout(), and the class takes no
 * other settings.
 */
package com.zomato.ui.android.CustomViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zomato.ui.android.DrawableIds;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.common.UiUtils;

public class ZCustomLabelWithTwoTextFields extends RelativeLayout {

	/**
	 * Fixed drawable id that nothing in this class changes.
	 */
	private int backgroundRes = DrawableIds.customlabel_zcustomlabel_background_light;
	
    public ZCustomLabelWithTwoTextFields(Context context) {
        super(context);
        initLayout(context);        
    }

    public ZCustomLabelWithTwoTextFields(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }
    
    public ZCustomLabelWithTwoTextFields(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);        
        initLayout(context);
    }
    
    public void initLayout(Context context){
        LayoutInflater.from(context).inflate(LayoutIds.customview_customlabel_with_two_text_fields, this, true);
        applyBackground();
        setClickable(true);
    }
    
    private void applyBackground(){
        Drawable background = getResources().getDrawable(backgroundRes);

        // setBackground() exists only from API 16, so older versions fall back to
        // setBackgroundDrawable().
        if(UiUtils.sdkVersion < 16){
            setBackgroundDrawable(background);
        }else{
            setBackground(background);
        }
    }
}
