/*
 * Gson model of the booking type stored with a booking: parameter name and label, and the chosen
 * option's value and label.
 */
package com.zomato.android.book.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The booking type the diner picked (a request parameter name and the option chosen).
 */
public class Mapping implements Serializable {

    /**
     * Same kind of name as ReqParamsConfig.name.
     */
    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("label")
    String label;

    /**
     * The value sent for the option, while optionLabel is the text shown; the model does not tie
     * the two together, so setters can make them disagree.
     */
    @Expose
    @SerializedName("option_value")
    String optionValue;

    @Expose
    @SerializedName("option_label")
    String optionLabel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public String getOptionLabel() {
        return optionLabel;
    }

    public void setOptionLabel(String optionLabel) {
        this.optionLabel = optionLabel;
    }
}
