/*
 * Top-level reply holding one text menu under the "text_menu" key; getTextMenu returns null when
 * that key is absent.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TextMenuResponse implements Serializable {

    @SerializedName("text_menu")
    @Expose
    TextMenu textMenu ;

    public TextMenu getTextMenu() {
        return textMenu;
    }

}
