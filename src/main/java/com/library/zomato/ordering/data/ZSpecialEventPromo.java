/*
 * Serializable bean for a special-event promo: its image, its text, and the background and text
 * colours to draw it with. Colours are stored as raw strings and never parsed here, so a malformed
 * value only fails where a reader converts it. Any field never set reads as null.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * ZSpecialEventPromo
 */
public class ZSpecialEventPromo implements Serializable {

    private String backgroundColor;
    private String eventPromoImage;
    private String eventPromoText;
    private String textColor;

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setEventPromoImage(String eventPromoImage) {
        this.eventPromoImage = eventPromoImage;
    }

    public void setEventPromoText(String eventPromoText) {
        this.eventPromoText = eventPromoText;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getEventPromoImage() {
        return eventPromoImage;
    }

    public String getEventPromoText() {
        return eventPromoText;
    }

    public String getTextColor() {
        return textColor;
    }
}
