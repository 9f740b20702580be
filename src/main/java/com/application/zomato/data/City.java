/*
 * City settings parsed from JSON by Gson. Most feature switches are stored as integers and exposed
 * as booleans that are true only for 1, and the boolean setters write 1 or 0 back. Coordinates are
 * kept as strings and converted in their getters. The cft ranges arrive as a JSON string that
 * three getters each reparse with org.json into four-slot arrays.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class City implements Serializable {

	@Expose
	@SerializedName("use_numeric_cft")
	int useNumericCft = 0;
	
	@Expose
	@SerializedName("filter_chains")
	int filterChains = 0;
	
	@Expose
	@SerializedName("has_daily_menus")
	int hasDailyMenus = 0;
	
	@Expose
	@SerializedName("open_tab_support")
	int openTabSupport = 0;
	
	@Expose
	@SerializedName("id")
	int cityId = 0;

	@Expose
	@SerializedName("name")
	String name = "";

	@Expose
	@SerializedName("country_id")
	int countryId = 1;

	@Expose
	@SerializedName("country_name")
	String countryName = "India";

	@Expose
	@SerializedName("currency")
	String currency = "Rs.";

	/**
	 * Kept as text. getLatitude parses it on every call, so text that is not a number makes
	 * Double.parseDouble throw NumberFormatException.
	 */
	@Expose
	@SerializedName("latitude")
	String latitude = "0";

	@Expose
	@SerializedName("longitude")
	String longitude = "0";

	@Expose
	@SerializedName("use_miles")
	int useMiles = 0;

	@Expose
	@SerializedName("has_pyd")
	int hasPyd = 0;
	
	@Expose
	@SerializedName("has_uber")
	int hasUber = 0;
	
	@Expose
	@SerializedName("has_nye_events")
	int hasNyeEvents = 0;

	/**
	 * JSON object text keyed by the strings 1 to 4, each entry holding label, min and max. Text
	 * that is not a JSON object makes the cft getters return their unfilled arrays.
	 */
	@Expose
	@SerializedName("cft_ranges")
	String cftRanges;

	@Expose
	@SerializedName("has_table_booking")
	int hasTableBooking;

	@Expose
	@SerializedName("show_table_booking")
	int showTableBooking;
	
	/**
	 * Holds prefix or suffix. isCurrencySuffix matches suffix exactly, so any other value counts
	 * as prefix.
	 */
	@Expose
	@SerializedName("currency_affix")
	String currencyAffix;

	@Expose
	@SerializedName("online_ordering_support")
	int onlineOrderingSupport;
	
	@Expose
	@SerializedName("is_state")
	int isState;

	@Expose
	@SerializedName("state_id")
	int stateId;
	
	@Expose
	@SerializedName("state_name")
	String stateName;

	@Expose
	@SerializedName("state_code")
	String stateCode;

	@Expose
	@SerializedName("has_collections")
	int hasCollections;

	@Expose
	@SerializedName("hero_image")
	String heroImage;

	@Expose
	@SerializedName("has_new_ad_format")
	int hasNewAdFormat;

	/**
	 * Gson runs this no-argument constructor before filling fields, so these values survive for
	 * any key missing from the JSON. hasCollections defaults to 1, so isActive is true unless the
	 * server sends 0.
	 */
	public City() {
		this.useMiles = 0;
		this.useNumericCft = 0;
		this.cftRanges = "";
		this.filterChains = 0;
		this.hasTableBooking = 0;
		this.showTableBooking = 0;
		this.hasDailyMenus = 0;
		this.currencyAffix = "prefix";
		this.openTabSupport = 0;
		this.onlineOrderingSupport = 0;
		this.isState = 0;
		this.stateId = 0;
		this.stateName = "";
		this.stateCode = "";
		this.hasCollections = 1;
		this.heroImage = "";
		this.hasNewAdFormat = 0;
	}

	public String getName() {
		return name;
	}

	public double getLatitude() {
		return Double.parseDouble(latitude);
	}
	
	public void setHasNyeEvents(boolean has_nye_events){
		if(has_nye_events){
			this.hasNyeEvents = 1;
		} else {
			this.hasNyeEvents = 0;
		}
	}
	
	public void setIsState(boolean is_state){
		if(is_state){
			this.isState = 1;
		} else {
			this.isState = 0;
		}
	}

	public void setStateId(int id) {
		this.stateId = id;
	}

	public void setStateName(String name) {
		this.stateName = name;
	}

	public void setStateCode(String code) {
		this.stateCode = code;
	}

	public void setHasCollections(boolean has_collections) {
		if (has_collections) {
			this.hasCollections = 1;
		} else {
			this.hasCollections = 0;
		}
	}

	public boolean isCurrencySuffix(){
		return this.currencyAffix.equals("suffix");	
	}
	
	/**
	 * Writes the same two words isCurrencySuffix compares against, so the pair round-trips.
	 */
	public void setCurrencySuffix(boolean currency_suffix) {
		if(currency_suffix){
			this.currencyAffix = "suffix";
		} else {
			this.currencyAffix = "prefix";	
		}
	}
	public void setOpenTabSupport(boolean open_tab_support){
		if(open_tab_support){
			this.openTabSupport = 1;
		} else {
			this.openTabSupport = 0;
		}
	}
	public boolean isHasDailyMenus() {
		return hasDailyMenus == 1;
	}
	
	public void setHasDailyMenus(boolean hasDailyMenus) {
		if (hasDailyMenus) {
			this.hasDailyMenus = 1;
		} else {
			this.hasDailyMenus = 0;
		}
	}
	
	public boolean isHasUber() {
		return hasUber == 1;
	}
	
	public void setHasUber(boolean hasUber) {
		if (hasUber) {
			this.hasUber = 1;
		} else {
			this.hasUber = 0;
		}
	}


	public boolean isFilterChains() {
		return filterChains == 1;
	}
	
	public void setFilterChains(boolean filterChains) {
		if (filterChains) {
			this.filterChains = 1;
		} else {
			this.filterChains = 0;
		}
	}
	
	public void setHasPyd(boolean hasPyd) {
		if (hasPyd) {
			this.hasPyd = 1;
		} else {
			this.hasPyd = 0;
		}
	}

	public boolean isUseMiles() {
		return useMiles == 1;
	}

	public void setUseMiles(boolean useMiles) {
		if (useMiles) {
			this.useMiles = 1;
		} else {
			this.useMiles = 0;
		}
	}

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * Reads entries 1, 2 and onward, up to the object's key count, into a four-slot array; slots
	 * not reached stay null. A JSONException, such as a missing key or text that is not an object,
	 * is swallowed and whatever was filled so far is returned. For example, keys 1 and 2 yield
	 * label1, label2, null, null, while keys 1 and 3 stop at key 2 and yield label1 followed by
	 * three nulls.
	 */
	public String[] getCftLabels() {
		String[] cftLabels = new String[4];
		try {
			JSONObject cftObj = new JSONObject(this.cftRanges);
			for (int i = 0; i < cftObj.length(); i++) {
				cftLabels[i] = cftObj.getJSONObject("" + (i + 1)).getString("label");
				// Stops after index 3, so an object with more than four keys cannot overrun the
				// array.
				if (i == 3) {
					break;
				}
			}
		} catch (JSONException e) {}

		return cftLabels;
	}

	/**
	 * Same walk as getCftLabels, reading max as an int; unfilled slots stay 0.
	 */
	public int[] getCftMaxValues() {
		int[] cftMaxValues = new int[4];
		try {
			JSONObject cftObj = new JSONObject(this.cftRanges);
			for (int i = 0; i < cftObj.length(); i++) {
				cftMaxValues[i] = cftObj.getJSONObject("" + (i + 1)).getInt("max");
				if (i == 3) {
					break;
				}
			}
		} catch (JSONException e) {}

		return cftMaxValues;
	}

	/**
	 * Same walk as getCftLabels, reading min as an int; unfilled slots stay 0.
	 */
	public int[] getCftMinValues() {
		int[] cftMinValues = new int[4];
		try {
			JSONObject cftObj = new JSONObject(this.cftRanges);
			for (int i = 0; i < cftObj.length(); i++) {
				cftMinValues[i] = cftObj.getJSONObject("" + (i + 1)).getInt("min");
				if (i == 3) {
					break;
				}
			}
		} catch (JSONException e) {}

		return cftMinValues;
	}

	/**
	 * Stores String.valueOf of the double, which getLatitude parses back to the same value, e.g.
	 * 12.5 is stored as the text 12.5.
	 */
	public void setLatitude(double latitude) {
		this.latitude = String.valueOf(latitude);
	}

	public double getLongitude() {
		return Double.parseDouble(longitude);
	}

	public void setLongitude(double longitude) {
		this.longitude = String.valueOf(longitude);
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	/**
	 * Returns the name alone whatever includeCountry is.
	 */
	public String getDisplayName(boolean includeCountry) {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isOnlineOrderingSupport() {
		return this.onlineOrderingSupport == 1;
	}

	public void setOnlineOrderingSupport(boolean onlineOrderingSupport) {
		if (onlineOrderingSupport) {
			this.onlineOrderingSupport = 1;
		} else {
			this.onlineOrderingSupport = 0;
		}
	}

	public boolean isHasTableBooking() {
		return hasTableBooking == 1;
	}

	public void setHasTableBooking(boolean hasTableBooking) {
		if (hasTableBooking) {
			this.hasTableBooking = 1;
		} else {
			this.hasTableBooking = 0;
		}
	}

	public boolean isShowTableBooking() {
		return this.showTableBooking == 1;
	}

	public boolean isUseNumericCft() {
		return this.useNumericCft == 1;
	}

	public void setUseNumericCft(boolean useNumericCft) {
		if (useNumericCft) {
			this.useNumericCft = 1;
		} else {
			this.useNumericCft = 0;
		}
	}

	public void setHeroImage(String heroImage) {
		this.heroImage = heroImage;
	}

	public boolean isHasNewAdFormat() {
		return this.hasNewAdFormat == 1;
	}

	/** Whether the city has collections to browse. */
	public boolean isActive() {
		return hasCollections == 1;
	}
}
