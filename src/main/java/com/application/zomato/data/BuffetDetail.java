/*
 * Carries a buffet price, a detail text and a tax flag parsed from JSON, exposing the integer flag
 * as a boolean.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.commons.utils.StringUtils;

import java.io.Serializable;

public class BuffetDetail implements Serializable
{
	@Expose
	@SerializedName("price")
	double price = 0;
	
	@Expose
	@SerializedName("taxes_extra_flag")
	int taxesExtraFlag = 0;
	
	@Expose
	@SerializedName("detail")
	String detail = "";
	
	public double getPrice()
	{
		return price;
	}
	
	public void setPrice(double price)
	{
		this.price = price;
	}
	
	/**
	 * Any non-zero flag counts as taxes extra; the setter writes back only 1 or 0.
	 */
	public boolean isTaxesExtra()
	{
		return taxesExtraFlag != 0;
	}
	
	public void setTaxesExtra(boolean taxesExtra)
	{
		taxesExtraFlag = taxesExtra ? 1 : 0;
	}
	
	public String getDetail()
	{
		// The stored detail passes through StringUtils.clean on every read, while setDetail stores
		// its argument as given.
		return StringUtils.clean(detail);
	}
	
	public void setDetail(String detail)
	{
		this.detail = detail;
	}
}
