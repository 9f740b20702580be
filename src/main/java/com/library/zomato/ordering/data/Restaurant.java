/*
 * Extends Restaurant2 with ordering details: price range, costs, loyalty, delivery and pickup
 * modes, minimum order, photos, distance, timing text, online payment flags, an offer, delivery
 * info, subzones and special event promos. clone copies fields shallowly, so nested lists and
 * objects are shared with the original. Two restaurants are equal when their getId values compare
 * equal with ==, whatever their other fields hold. isCurrencySuffix overrides the parent's method
 * and returns the flag stored through setIsCurrencySuffix.
 */
package com.library.zomato.ordering.data;

import com.zomato.model.LocationSuggestion;
import com.zomato.model.Photo2;
import com.zomato.model.Restaurant2;

import java.io.Serializable;
import java.util.ArrayList;

public class Restaurant extends Restaurant2 implements Serializable, Cloneable{

	int priceRange = 0;
	/**
	 * costForTwo is a String while costForOne is a double and costForTwoMultiplier a float; no
	 * method here ties their values together.
	 */
	String costForTwo;
	private double costForOne;
	private float costForTwoMultiplier;
	private int acceptsLoyalty;
	private Loyalty loyalty;
	private boolean hasDeliveryMode;
	private boolean hasPickupMode;
	/**
	 * shouldSkipRestaurant starts false, and the int and float fields without initializers start
	 * at 0.
	 */
	private boolean shouldSkipRestaurant = false;

	private double minOrder;
	/**
	 * photos, deliverySubzones, loyalty and deliveryInfo have no initializer and stay null until
	 * set, whereas offer and specialEvent start as fresh objects.
	 */
	private ArrayList<Photo2> photos;
	private int photosCount;
	private int reviewsCount;
	/**
	 * Starting at Double.MAX_VALUE makes an unset distance larger than any real one; being a boxed
	 * Double, it can also be set to null, and then unboxing the getter's result would throw.
	 */
	private Double distance = Double.MAX_VALUE;
	private String openTimingString;
	private String deliveryActionText;
	private String highlightDishes = "";
	float avgDeliveryTime;
	float avgPickupTime;

	private boolean hasOnlinePayment = false;
	private boolean showOnlinePaymentText = false;
	private ZOffer offer = new ZOffer();

	private ZMenuInfo deliveryInfo;
	private ArrayList<LocationSuggestion> deliverySubzones;

    private ArrayList<ZSpecialEventPromo> specialEvent = new ArrayList<ZSpecialEventPromo>();

	public ZMenuInfo getDeliveryInfo() {
		return deliveryInfo;
	}

    @Override
    public Object clone() {
        // super.clone shares photos, offer, specialEvent and the other object fields between copy
        // and original.
        Object clone = null;
        try
        {
            clone = super.clone();

        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
            clone = new Object();
        }
        return clone;
    }

	public void setDeliveryInfo(ZMenuInfo deliveryInfo) {
		this.deliveryInfo = deliveryInfo;
	}

	public ArrayList<LocationSuggestion> getDeliverySubzones() {
		return deliverySubzones;
	}

	public void setDeliverySubzones(ArrayList<LocationSuggestion> deliverySubzones) {
		this.deliverySubzones = deliverySubzones;
	}

	public int getPriceRange() {
		return priceRange;
	}
	public void setPriceRange(int priceRange) {
		this.priceRange = priceRange;
	}
	public int getPhotosCount() {
		return photosCount;
	}
	public void setPhotosCount(int photosCount) {
		this.photosCount = photosCount;
	}

	public void setReviewsCount(int reviewsCount) {
		this.reviewsCount = reviewsCount;
	}
	public int getReviewsCount() {
		return reviewsCount;
	}

	/**
	 * Only the id counts: two Restaurant objects with id 42 are equal even when names or costs
	 * differ, and null or any non-Restaurant gives false because instanceof fails.
	 */
	@Override
	public boolean equals(Object o) {
	    return (o instanceof Restaurant) && (((Restaurant)o).getId() == super.getId());
	}

	public Loyalty getLoyalty() {
		return loyalty;
	}
	public void setLoyalty(Loyalty loyalty) {
		this.loyalty = loyalty;
	}

	public void setPhotos(ArrayList<Photo2> photos) {
		this.photos = photos;
	}

	public ZOffer getOffer() {
		return offer;
	}

	public void setOffer(ZOffer offer) {
		this.offer = offer;
	}

	public String getOpenTimingString() {
		return openTimingString;
	}

	public void setOpenTimingString(String openTimingString) {
		this.openTimingString = openTimingString;
	}

	public ArrayList<Photo2> getPhotos() {
		return photos;
	}


	public String getDeliveryActionText() {
		return deliveryActionText;
	}

	public void setDeliveryActionText(String deliveryActionText) {
		this.deliveryActionText = deliveryActionText;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public int getAcceptsLoyalty() {
		return acceptsLoyalty;
	}

	public void setAcceptsLoyalty(int acceptsLoyalty) {
		this.acceptsLoyalty = acceptsLoyalty;
	}

	public String getCostForTwo() {
		return costForTwo;
	}

	public void setCostForTwo(String costForTwo) {
		this.costForTwo = costForTwo;
	}

	public String getHighlightDishes() {
		return highlightDishes;
	}

	public void setHighlightDishes(String highlightDishes) {
		this.highlightDishes = highlightDishes;
	}

	public double getMinOrder() {
		return minOrder;
	}

	public void setMinOrder(double minOrder) {
		this.minOrder = minOrder;
	}

	public float getAvgDeliveryTime() {
		return avgDeliveryTime;
	}

	public void setAvgDeliveryTime(float avgDeliveryTime) {
		this.avgDeliveryTime = avgDeliveryTime;
	}

	public float getAvgPickupTime() {
		return avgPickupTime;
	}

	public void setAvgPickupTime(float avgPickupTime) {
		this.avgPickupTime = avgPickupTime;
	}

	public boolean isHasOnlinePayment() {
		return hasOnlinePayment;
	}

	public void setHasOnlinePayment(boolean hasOnlinePayment) {
		this.hasOnlinePayment = hasOnlinePayment;
	}

	public boolean isShowOnlinePaymentText() {
		return showOnlinePaymentText;
	}

	public void setShowOnlinePaymentText(boolean showOnlinePaymentText) {
		this.showOnlinePaymentText = showOnlinePaymentText;
	}

	/**
	 * Package-private and false by default; written only by setIsCurrencySuffix and read by the
	 * overriding isCurrencySuffix below.
	 */
	boolean isCurrencySuffix;

    public void setIsCurrencySuffix(boolean b) {
        isCurrencySuffix = b;
    }

	public boolean isHasDeliveryMode() {
		return hasDeliveryMode;
	}

	public void setHasDeliveryMode(boolean hasDeliveryMode) {
		this.hasDeliveryMode = hasDeliveryMode;
	}

	public boolean isHasPickupMode() {
		return hasPickupMode;
	}

	public void setHasPickupMode(boolean hasPickupMode) {
		this.hasPickupMode = hasPickupMode;
	}

	public ArrayList<ZSpecialEventPromo> getSpecialEvent() {
		return specialEvent;
	}

	public void setSpecialEvent(
			ArrayList<ZSpecialEventPromo> specialEvent) {
		this.specialEvent = specialEvent;
	}

    @Override
    public boolean isCurrencySuffix() {
        return isCurrencySuffix;
    }

	public float getCostForTwoMultiplier() {
		return costForTwoMultiplier;
	}

	public void setCostForTwoMultiplier(float costForTwoMultiplier) {
		this.costForTwoMultiplier = costForTwoMultiplier;
	}

	public double getCostForOne() {
		return costForOne;
	}

	public void setCostForOne(double costForOne) {
		this.costForOne = costForOne;
	}

	public boolean isShouldSkipRestaurant() {
		return shouldSkipRestaurant;
	}

	public void setShouldSkipRestaurant(boolean shouldSkipRestaurant) {
		this.shouldSkipRestaurant = shouldSkipRestaurant;
	}
}
