/*
 * Gson wrapper around one PriceDetail under the price_detail key; the field stays null when the
 * key is absent, so callers check before use.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderPriceInfo implements Serializable {

    @Expose
    @SerializedName("price_detail")
    PriceDetail priceDetail;

    public PriceDetail getPriceDetail() {
        return this.priceDetail;
    }

    public void setPriceDetail(PriceDetail priceDetail) {
        this.priceDetail = priceDetail;
    }
}
