/*
 * Wraps one Dish2 under the JSON key "dish"; DailyMenu.getDishes unwraps these holders and
 * setDishes creates them.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DishHolder implements Serializable {
	@Expose
	@SerializedName("dish")
	Dish2 dish;

	public Dish2 getDish() {
		return dish;
	}

	public void setDish(Dish2 dish) {
		this.dish = dish;
	}
}
