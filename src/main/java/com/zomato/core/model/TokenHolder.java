/*
 * Wraps one TabItem read from the JSON key "token"; the field stays null when that key is absent.
 */
package com.zomato.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TokenHolder implements Serializable{
    @Expose @SerializedName("token") TabItem token;

    public TabItem getToken() {
        return token;
    }
}
