/*
 * Holds one country's id, name, two-letter code and dialling code as mapped by Gson, plus a flag
 * image attached at runtime. Only the name and the flag have setters; id, code and dialling code
 * are exposed through getters alone.
 */
package com.zomato.core.model;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country {
    @Expose
    @SerializedName("COUNTRY_ID")
    private int countryId;
    
    @Expose
    private String countryName;
    
    @Expose
    @SerializedName("COUNTRY_ALPHA2_CODE")
    private String countryAlpha2Code;
    
    @Expose
    @SerializedName("COUNTRY_ISD_CODE")
    private int isdCode;
    
    /**
     * A Drawable has no JSON form; the flag is normally supplied through setFlag after the other
     * values are read.
     */
    @Expose 
    private Drawable flag;

    public int getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryAlpha2Code() {
        return countryAlpha2Code;
    }

    public int getIsdCode() {
        return isdCode;
    }

    public Drawable getFlag() {
        return flag;
    }

    public void setFlag(Drawable flag) {
        this.flag = flag;
    }
}
