/*
 * Price data parsed by Gson: an integer price, a details string defaulting to empty, and a taxes
 * flag that reads as true only when it equals 1.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriceDetail implements Serializable {

    @Expose
    @SerializedName("price")
	int price;

    @Expose
    @SerializedName("taxes_extra_flag")
    int taxesExtraFlag;

    @Expose
    @SerializedName("details")
    String details = "";

    public int getPrice() {
		return price;
	}

    public boolean isTaxesExtra() {
        return (taxesExtraFlag == 1);
    }

	public String getDetails() {
		return details;
	}

}
