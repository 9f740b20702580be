/*
 * An offer read from JSON: its id and text, dates, type, disclaimer, sub text, status and saved
 * flag. It also holds the restaurant it belongs to, given either directly or as a list of wrapped
 * restaurants. getRestaurant picks whichever of those two sources holds a positive id.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.library.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Offer object
 */
public class Offer implements Serializable {
	@Expose
	@SerializedName("offer_id")
	int offerId;
	@Expose
	@SerializedName("offer_text")
	String offerText;
	@Expose
	@SerializedName("date_added")
	String dateAdded;
	@Expose
	@SerializedName("start_date")
	String startDate;
	@Expose
	@SerializedName("end_date")
	String endDate;
	@Expose
	@SerializedName("added_by")
	int addedBy;
	/**
	 * The JSON carries this flag as an int; setActive stores true as 1 and false as 0.
	 */
	@Expose
	@SerializedName("is_active")
	int active;
	@Expose
	@SerializedName("status")
	int status;
	@Expose
	@SerializedName("type")
	String type;
	@Expose
	@SerializedName("offer_type")
	String offerType;
	@Expose
	@SerializedName("disclaimer")
	String disclaimer;
	@Expose
	@SerializedName("sub_text")
	String subText;
	/**
	 * Also stored as an int. isUserSaved treats any non-zero value as saved, so 2 counts as saved
	 * too.
	 */
	@Expose
	@SerializedName("is_user_saved")
	int userSaved;
	@Expose
	@SerializedName("restaurant")
	Restaurant2 restaurant;
	@Expose
	@SerializedName("restaurant_list")
	ArrayList<RestaurantWrapper> restaurantList;
	@Expose
	@SerializedName("friendly_start_date")
	String friendlyStartDate;
	@Expose
	@SerializedName("friendly_end_date")
	String friendlyEndDate;
	
	/**
	 * Gson uses this no-argument constructor, so each default set here stays in place for keys
	 * absent from the JSON. userSaved, friendlyStartDate and friendlyEndDate are not set here and
	 * start as 0, null and null.
	 */
	public Offer() {
		super();

		this.offerId = 0;
		this.offerText = "";
		this.dateAdded = "";
		this.startDate = "";
		this.endDate = "";
		this.addedBy = 0;
		this.active = 0;
		this.status = 0;
		this.type = "";
		this.offerType = "";
		this.disclaimer = "";
		this.subText = "";
		this.restaurant = new Restaurant2();
		this.restaurantList = new ArrayList<RestaurantWrapper>();
	}

	public int getOfferId() {
		return offerId;
	}

	public void setOfferId(int offerId) {
		this.offerId = offerId;
	}

	public String getOfferText() {
		return StringUtils.clean(offerText);
	}

	public void setOfferText(String offerText) {
		this.offerText = offerText;
	}

	public void setDateAdded(String dateAdded) {
		this.dateAdded = dateAdded;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setAddedBy(int addedBy) {
		this.addedBy = addedBy;
	}

	public void setActive(boolean active) {
		this.active = active ? 1 : 0;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getOfferType() {
		return offerType;
	}

	public void setOfferType(String offerType) {
		this.offerType = offerType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDisclaimer() {
		return disclaimer;
	}

	public void setDisclaimer(String disclaimer) {
		this.disclaimer = disclaimer;
	}

	public String getSubText() {
		return subText;
	}

	public void setSubText(String subText) {
		this.subText = subText;
	}

	public boolean isUserSaved() {
		return userSaved != 0;
	}

	public void setUserSaved(boolean isUserSaved) {
		this.userSaved = isUserSaved ? 1 : 0;
	}

	/**
	 * Returns the direct restaurant when its id is positive; otherwise the first entry of
	 * restaurantList when that entry's id is positive; otherwise the direct field. Example:
	 * restaurant id 0 and restaurantList[0] id 42 returns the list entry, while both ids at 0
	 * returns the direct restaurant. Only the first list entry is checked.
	 */
	public Restaurant2 getRestaurant() {
		if (restaurant != null && restaurant.getId() > 0) {
			return restaurant;
		} else if (restaurantList != null && restaurantList.size() > 0
				&& restaurantList.get(0).getRestaurant() != null
				&& restaurantList.get(0).getRestaurant().getId() > 0) {
			return restaurantList.get(0).getRestaurant();
		}
		return restaurant;
	}

	public String getFriendlyStartDate() {
		return friendlyStartDate;
	}

	public String getFriendlyEndDate() {
		return friendlyEndDate;
	}
}
