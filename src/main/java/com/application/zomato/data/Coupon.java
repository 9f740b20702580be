/*
 * Gson-mapped, Serializable record for one discount coupon. Each field carries @Expose and the
 * JSON key it binds to. Every field starts at 0 or an empty string, so a key missing from the JSON
 * leaves that default instead of null. The class has setters for most fields but no getters.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Coupon implements Serializable {
	@Expose
	@SerializedName("id")
	int id = 0;

	@Expose
	@SerializedName("restaurant_id")
	int restaurantId = 0;

	@Expose
	@SerializedName("summary")
	String summary = "";

	@Expose
	@SerializedName("description")
	String description = "";

	@Expose
	@SerializedName("terms")
	String terms = "";

	@Expose
	@SerializedName("code")
	String code = "";

	/**
	 * startdate and lastdate are kept as raw strings, and nothing in this class parses or checks
	 * their format.
	 */
	@Expose
	@SerializedName("startdate")
	String startDate = "";

	@Expose
	@SerializedName("lastdate")
	String lastDate = "";

	@Expose
	@SerializedName("provider")
	String provider = "";

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}
}
