/*
 * Gson-mapped daily menu whose dishes arrive as DishHolder wrappers, each nesting one Dish2 under
 * "dish". getDishes and setDishes hide that wrapping: the getter unwraps into a fresh list and the
 * setter rewraps, so callers handle only Dish2 lists.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DailyMenu implements Serializable {
	@Expose
	@SerializedName("daily_menu_id")
	int dailyMenuId = 0;

	@Expose
	@SerializedName("start_date")
	String startDate = "";

	@Expose
	@SerializedName("end_date")
	String endDate = "";

	@Expose
	@SerializedName("name")
	String name = "";

	@Expose
	@SerializedName("description")
	String description = "";

	@Expose
	@SerializedName("cost")
	String cost = "";

	@Expose
	@SerializedName("dishes")
	ArrayList<DishHolder> dishes = new ArrayList<DishHolder>();

	public int getDailyMenuId() {
		return dailyMenuId;
	}

	public void setDailyMenuId(int dailyMenuId) {
		this.dailyMenuId = dailyMenuId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getName() {
		return name;
	}

	/**
	 * Builds a new list on each call, so changing the returned list leaves the menu unchanged. A
	 * holder with no dish adds a null entry, and a null dishes list makes the loop throw
	 * NullPointerException.
	 */
	public ArrayList<Dish2> getDishes() {
		ArrayList<Dish2> dishesList = new ArrayList<Dish2>();
		for (DishHolder dishHolder : dishes) {
			dishesList.add(dishHolder.getDish());
		}
		return dishesList;
	}

	/**
	 * Replaces the whole list instead of appending. A null argument throws after dishes has
	 * already been reset to empty.
	 */
	public void setDishes(ArrayList<Dish2> dishes2) {
		this.dishes = new ArrayList<DishHolder>();
		for (Dish2 dish : dishes2) {
			DishHolder dishHolder = new DishHolder();
			dishHolder.setDish(dish);
			this.dishes.add(dishHolder);
		}
	}
}
