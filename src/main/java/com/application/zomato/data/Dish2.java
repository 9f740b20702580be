/*
 * Gson-mapped, Serializable dish entry that defaults to 0, empty strings and false, so keys
 * missing from the JSON leave those values rather than null. Price stays a raw string, and
 * highlight is parsed but has no accessor here.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Dish2 implements Serializable {
	@Expose
	@SerializedName("dish_id")
	int dishId = 0;

	@Expose
	@SerializedName("name")
	String name = "";

	@Expose
	@SerializedName("price")
	String price = "";

	@Expose
	@SerializedName("description")
	String description = "";

	@Expose
	@SerializedName("highlight")
	boolean highlight = false;

	public void setDishId(int dishId) {
		this.dishId = dishId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
