/*
 * Plain bean for a resolved location parsed by Gson: a subzone, city id and names, an entity with
 * type, id and coordinates, and a nested City. Each scalar has an unchecked getter and setter.
 * Every field starts at an empty string, zero or a new City, so keys absent from the JSON leave
 * empty values rather than null.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationDetails implements Serializable
{
	@Expose
	@SerializedName("subzone_name")
	String subzoneName = "";
	
	@Expose
	@SerializedName("subzone_id")
	int subzoneId = 0;
	
	@Expose
	@SerializedName("city_name")
	String cityName = "";
	
	@Expose
	@SerializedName("city_id")
	int cityId = 0;
	
	@Expose
	@SerializedName("real_city_name")
	String realCityName = "";
	
	@Expose
	@SerializedName("entity_name")
	String entityName = "";
	
	@Expose
	@SerializedName("entity_type")
	String entityType = "";
	
	/**
	 * 0 means no entity. LocationSuggestion.getLocation treats a stored instance with id 0 as
	 * unset and builds a replacement from its own fields.
	 */
	@Expose
	@SerializedName("entity_id")
	int entityId = 0;
	
	@Expose
	@SerializedName("entity_latitude")
	double entityLatitude = 0;
	
	@Expose
	@SerializedName("entity_longitude")
	double entityLongitude = 0;
	
	/**
	 * Starts with City's constructor defaults and has no setter, so only deserialization replaces
	 * it.
	 */
	@Expose
	@SerializedName("city")
	City city = new City();
	
	public String getSubzoneName() {
		return subzoneName;
	}
	public void setSubzoneName(String subzoneName) {
		this.subzoneName = subzoneName;
	}
	public int getSubzoneId() {
		return subzoneId;
	}
	public void setSubzoneId(int subzoneId) {
		this.subzoneId = subzoneId;
	}
	
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityName() {
		return cityName;
	}
	
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public String getRealCityName() {
		return realCityName;
	}
	public void setRealCityName(String realCityName) {
		this.realCityName = realCityName;
	}
	public String getEntityName() {
		return entityName;
	}
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
	public String getEntityType() {
		return entityType;
	}
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}
	public int getEntityId() {
		return entityId;
	}
	public void setEntityId(int entityId) {
		this.entityId = entityId;
	}
	public double getEntityLatitude() {
		return entityLatitude;
	}
	public void setEntityLatitude(double entityLatitude) {
		this.entityLatitude = entityLatitude;
	}
	public double getEntityLongitude() {
		return entityLongitude;
	}
	public void setEntityLongitude(double entityLongitude) {
		this.entityLongitude = entityLongitude;
	}
	
	public City getCity()
	{
		return this.city;
	}
}
