/*
 * Describes one location suggestion: an entity id and type, title, coordinates, city id and a
 * parameter string read from JSON. It also carries local state such as score, weight, rank,
 * visibility and delivery-charge settings, which are filled in through setters. Two suggestions
 * are equal when parameter and entityId both match. clone gives a shallow copy.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationSuggestion implements Serializable, Cloneable {

	/**
	 * super.clone() copies each field by value, so references such as options and
	 * extraDeliveryCharge point to the same objects in the original and the copy. On
	 * CloneNotSupportedException it prints the trace and returns a bare Object.
	 */
	public Object clone(){
		Object o = null;
		try{
			o = super.clone();
		}
		catch(CloneNotSupportedException e){
			e.printStackTrace();
			o = new Object();
		}
		return o;

	}
	
	double score;
	boolean enabled;
	double weight;

	@Expose
	@SerializedName("entity_id")
	int entityId;

	@Expose
	@SerializedName("title")
	String title;

	/**
	 * Initialized to 0.0, so a suggestion without coordinates in the JSON reads as (0.0, 0.0).
	 */
	@Expose
	@SerializedName("latitude")
	double latitude = 0.0;

	@Expose
	@SerializedName("longitude")
	double longitude = 0.0;

	@Expose
	@SerializedName("city_id")
	int cityId;
	
	/**
	 * The constructor sets this to "". equals calls parameter.equals on it, so it must be non-null
	 * whenever equals runs.
	 */
	@Expose
	@SerializedName("parameter")
	String parameter;
	@Expose
	@SerializedName("entity_type")
	String entityType;
	private String subtitle="";
	private String region="";
	private String city="";
	private String address="";
	private boolean active;
	private String url="";
	private String displayName="";
	private boolean selected = false;
	private int rank;

	private boolean visible;

	/**
	 * Holds a new Options after construction. setOptions can replace it with any reference,
	 * including null.
	 */
	private Options options;

	/**
	 * Delivery subzone details, set by the ordering parser.
	 */
	private String type = "";
	private int id;
	private String name = "";
	private String description = "";
	private String source = "";
	private String fullName = "";
	private boolean deliveryLocationForRestaurant;
	private boolean recentPlaceSuggestion;
	private double minOrder;
	private double extraChargeMinOrder;
	private boolean acceptBelowMinOrder;
	private double minDeliveryAmount;
	private double extraDeliveryChargeAmount;
	private boolean alwaysApplyDeliveryCharges;
	private Options extraDeliveryCharge;
	private boolean pending;

	/**
	 * Both bounds start at 0.0 from the constructor and have setters but no getters.
	 */
	private double maxLatitude;

	private double minLatitude;
	
	/**
	 * Gson uses this no-argument constructor before filling exposed fields, so each default set
	 * here survives for keys missing from the JSON.
	 */
	public LocationSuggestion(){
		super();
		this.subtitle = "";
		this.region = "";
		this.city = "";
		this.active = false;
		this.visible=false;
		parameter = "";
		score = 0.0;
		enabled = false;
		weight = 0.0;
		minLatitude = 0.0;
		maxLatitude = 0.0;
		pending = false;
		options = new Options();
	}
	
	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}
	
	public int getEntityId() {
		return entityId;
	}

	public void setEntityId(int entityId) {
		this.entityId = entityId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getParameter() {
		return parameter;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	/**
	 * Matches on parameter text and entityId only; title, coordinates and city are ignored.
	 * Example: two objects with parameter "p" and entityId 5 are equal even if one has latitude
	 * 12.9 and the other 0.0. A null or a non-LocationSuggestion argument gives false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean isSame = false;
		if(o instanceof LocationSuggestion){
			LocationSuggestion sugg = (LocationSuggestion)o;
			isSame = this.parameter.equals(sugg.getParameter()) && entityId == sugg.getEntityId();			
		}
		return isSame;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	public boolean isSelected() {
		return selected;
	}

	public String getDisplayName() {
		return displayName;
	}
	
	public String getAddress() {
		return address;
	}
	
	public void setAddress(String address){
		this.address = address;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setMinLatitude(double minLatitude) {
		this.minLatitude = minLatitude;
	}

	public void setMaxLatitude(double maxLatitude) {
		this.maxLatitude = maxLatitude;
	}

	public void setPending(boolean pending) {
		this.pending= pending;
	}
	
	/**
	 * Stores the reference as given, so later changes to that Options object show through this
	 * suggestion.
	 */
	public void setOptions(Options option){
		options = option;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setDeliveryLocationForRestaurant(boolean deliveryLocationForRestaurant) {
		this.deliveryLocationForRestaurant = deliveryLocationForRestaurant;
	}

	public void setRecentPlaceSuggestion(boolean recentPlaceSuggestion) {
		this.recentPlaceSuggestion = recentPlaceSuggestion;
	}

	public void setMinOrder(double minOrder) {
		this.minOrder = minOrder;
	}

	public void setExtraChargeMinOrder(double extraChargeMinOrder) {
		this.extraChargeMinOrder = extraChargeMinOrder;
	}

	public void setAcceptBelowMinOrder(boolean acceptBelowMinOrder) {
		this.acceptBelowMinOrder = acceptBelowMinOrder;
	}

	public void setMinDeliveryAmount(double minDeliveryAmount) {
		this.minDeliveryAmount = minDeliveryAmount;
	}

	public void setExtraDeliveryChargeAmount(double extraDeliveryChargeAmount) {
		this.extraDeliveryChargeAmount = extraDeliveryChargeAmount;
	}

	public void setAlwaysApplyDeliveryCharges(boolean alwaysApplyDeliveryCharges) {
		this.alwaysApplyDeliveryCharges = alwaysApplyDeliveryCharges;
	}

	public void setExtraDeliveryCharge(Options extraDeliveryCharge) {
		this.extraDeliveryCharge = extraDeliveryCharge;
	}
}
