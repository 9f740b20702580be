/*
 * Holds one offer's display texts, two type strings and a minimum order amount; strings start
 * empty, the amount starts at 0, and every accessor only reads or assigns.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class ZOffer implements Serializable {
    String offerText = "";
    String type = "";
    String offerType = "";
    String subText = "";
    /**
     * A double, so a value such as 99.99 is stored in binary and may not be exact.
     */
    double minOrderAmount = 0;

    public String getOfferText() {
        return offerText;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public double getMinOrderAmount() {
        return minOrderAmount;
    }

    public void setMinOrderAmount(double minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }
}
