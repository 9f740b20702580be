/*
 * Reads a "tokens" array of TokenHolder wrappers and hands them out as TabItem values, one per
 * holder and in order; a missing or null array gives an empty list rather than null.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.core.model.TabItem;
import com.zomato.core.model.TokenHolder;

import java.util.ArrayList;

public class TokenResponse {

    @SerializedName("tokens")
    @Expose
    ArrayList<TokenHolder> tokens  ;

    public ArrayList<TabItem> getTokens() {

        ArrayList<TabItem> data = new ArrayList<>();

        if (tokens != null) {
            for (TokenHolder holder : tokens) {
                data.add(holder.getToken());
            }
        }

        return data;
    }

}
