/*
 * Wraps one Coupon under the JSON key "discount"; the field stays null until it is set or parsed.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponHolder implements Serializable {
	@Expose
	@SerializedName("discount")
	Coupon discount;

	public void setDiscount(Coupon discount) {
		this.discount = discount;
	}
}
