/*
 * Serializable pair of a numeric city id and a city name, set through setters. The id is 0 and the
 * name null until they are set.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class VendorCityDetails implements Serializable {
    private int realCityId;
    private String realCityName;

    public int getRealCityId() {
        return realCityId;
    }

    public void setRealCityId(int realCityId) {
        this.realCityId = realCityId;
    }

    public String getRealCityName() {
        return realCityName;
    }

    public void setRealCityName(String realCityName) {
        this.realCityName = realCityName;
    }
}
