/*
 * One location suggestion parsed by Gson, holding a city and flat entity fields plus a
 * LocationDetails that setLocation keeps in step with them.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationSuggestion implements Serializable {
	@Expose
	@SerializedName("city")
	City city = new City();

	/**
	 * Has no JSON annotations and starts with entity id 0, which getLocation treats as unset.
	 */
	LocationDetails location = new LocationDetails();

	@Expose
	@SerializedName("entity_name")
	String entityName = "";
	
	@Expose
	@SerializedName("entity_type")
	String entityType = "";
	
	@Expose
	@SerializedName("entity_id")
	int entityId = 0;
	
	@Expose
	@SerializedName("entity_latitude")
	double entityLatitude = 0;
	
	@Expose
	@SerializedName("entity_longitude")
	double entityLongitude = 0;
	
	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	/**
	 * Falls back to a new LocationDetails built from the flat entity fields when the stored one is
	 * null or has entity id 0. That copy is made fresh on each call, so edits to it are not kept.
	 */
	public LocationDetails getLocation()
	{
		if (this.location == null || this.location.getEntityId() == 0)
		{
			LocationDetails ld = new LocationDetails();
			ld.setEntityName(this.entityName);
			ld.setEntityType(this.entityType);
			ld.setEntityId(this.entityId);
			ld.setEntityLatitude(this.entityLatitude);
			ld.setEntityLongitude(this.entityLongitude);
			return  ld;
		}
		else
		{
			return this.location;
		}
	}
	
	/**
	 * Copies the entity fields out so getLocation's fallback gives the same values. A null
	 * argument throws NullPointerException after location has already been set to null.
	 */
	public void setLocation(LocationDetails locations)
	{
		location = locations;
		entityId = location.getEntityId();
		entityName = location.getEntityName();
		entityType = location.getEntityType();
		entityLatitude = location.getEntityLatitude();
		entityLongitude = location.getEntityLongitude();
	}

}
