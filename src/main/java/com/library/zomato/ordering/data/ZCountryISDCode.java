/*
 * Serializable record linking a numeric country id to a three-letter country code and an
 * international dialling code stored as an int. The fields have no initializers, so unset values
 * read as 0 or null.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class ZCountryISDCode implements Serializable{
    int countryId;
    String alpha3Code;
    int isdCode;

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getAlpha3Code() {
        return alpha3Code;
    }

    public void setAlpha3Code(String alpha3Code) {
        this.alpha3Code = alpha3Code;
    }

    public int getIsdCode() {
        return isdCode;
    }

    public void setIsdCode(int isdCode) {
        this.isdCode = isdCode;
    }
}
