/*
 * Holds one search suggestion parsed from JSON: id, text, subtext, type, restaurant and entity
 * ids, an icon and whether it should open O2. Strings start empty and the ints and boolean start
 * at zero and false, so a field left unset after construction through the default constructor
 * reads as those defaults.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Suggestion implements Serializable {
    @Expose
    @SerializedName("suggestion_id")
    String suggestionId = "";

    @Expose
    @SerializedName("suggestion")
    String suggestion = "";

    @Expose
    @SerializedName("subtext")
    String subtext = "";

    @Expose
    @SerializedName("suggestion_type")
    String suggestionType = "";

    @Expose
    @SerializedName("res_id")
    int resId;

    @Expose
    @SerializedName("entity_id")
    int entityId;

    @Expose
    @SerializedName("icon")
    String icon = "";

    @Expose
    @SerializedName("should_open_o2")
    boolean shouldOpenO2;

    public boolean isShouldOpenO2() {
        return shouldOpenO2;
    }

    public String getSuggestionId() {
        return suggestionId;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public String getSubtext() {
        return subtext;
    }

    public String getSuggestionType() {
        return suggestionType;
    }

    public int getResId() {
        return resId;
    }

    public int getEntityId() {
        return entityId;
    }

}
