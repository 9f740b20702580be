/*
 * Holds a pricing entry parsed from JSON: title, description, start and end time strings, and a
 * list of OrderPriceInfo price details, all as package-private fields.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Pricing implements Serializable
{
	@Expose
	@SerializedName("title")
	String title;
	
	@Expose
	@SerializedName("description")
	String description;
	
	@Expose
	@SerializedName("start_time")
	String startTime;
	
	@Expose
	@SerializedName("end_time")
	String endTime;
	
	@Expose
	@SerializedName("price_details")
	ArrayList<OrderPriceInfo> priceDetails;
}
