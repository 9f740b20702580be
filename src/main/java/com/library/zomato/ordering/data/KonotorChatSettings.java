/*
 * Wraps a single chat header string, empty by default, in a Serializable holder.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class KonotorChatSettings implements Serializable{

    String chatHeaderText = "";

    public String getChatHeaderText() {
        return chatHeaderText;
    }

    public void setChatHeaderText(String chatHeaderText) {
        this.chatHeaderText = chatHeaderText;
    }
}
