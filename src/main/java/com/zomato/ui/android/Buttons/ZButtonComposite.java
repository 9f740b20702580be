/*
 * Button that always draws its text in the bold font from FontCache and keeps a content type and a
 * state, each starting at DEFAULT. Each setter stores the new value and then calls
 * updateAppearance, which every constructor also calls after setting the typeface.
 */
package com.zomato.ui.android.Buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

public class ZButtonComposite extends Button {

    /**
     * Read only by the getters and updateAppearance; change them through the setters so the view
     * gets updated.
     */
    private ButtonContent buttonType = ButtonContent.DEFAULT;
    private ButtonState buttonState = ButtonState.DEFAULT;

    public ZButtonComposite(Context context) {
        super(context);
        setTypeface(FontCache.getTypeface(context, FontStyle.Bold));
        updateAppearance();
    }

    public ZButtonComposite(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontCache.getTypeface(context, FontStyle.Bold));
        updateAppearance();
    }

    public ZButtonComposite(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(FontCache.getTypeface(context, FontStyle.Bold));
        updateAppearance();
    }

    public ButtonContent getButtonType() {
        return buttonType;
    }

    public ButtonState getButtonState() {
        return buttonState;
    }

    public void setButtonType(ButtonContent buttonType) {
        this.buttonType = buttonType;
        updateAppearance();
    }

    public void setButtonState(ButtonState buttonState) {
        this.buttonState = buttonState;
        updateAppearance();
    }

    public void updateAppearance() {
        // No per-type styling is applied.
        if (buttonType == ButtonContent.DEFAULT || buttonType == ButtonContent.ICON_ONLY
                || buttonType == ButtonContent.ICON_AND_TEXT
                || buttonType != ButtonContent.ICON_TEXT_AND_SUBTEXT) {
        }
    }
}
