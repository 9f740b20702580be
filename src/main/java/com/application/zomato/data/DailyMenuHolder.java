/*
 * Wraps one DailyMenu under the JSON key "daily_menu"; the field stays null until it is set or
 * parsed.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyMenuHolder implements Serializable {
	@Expose
	@SerializedName("daily_menu")
	DailyMenu dailyMenu;

	public DailyMenu getDailyMenu() {
		return dailyMenu;
	}

	public void setDailyMenu(DailyMenu dailyMenu) {
		this.dailyMenu = dailyMenu;
	}
}
