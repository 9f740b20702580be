/*
 * Carries loyalty figures and display text as plain fields with getters and setters, with no
 * checks between them. None of its fields has an initializer, so numbers start at 0 and strings at
 * null, unlike the other data classes that default strings to "". It is Serializable.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class Loyalty implements Serializable {
	private int loyaltyCount;
	/**
	 * A double, while every count field is an int.
	 */
	private double loyaltyDiscount;
	/**
	 * No rule here ties loyaltyCount to maxLoyaltyCount or totalLoyaltyCount, so a count above the
	 * max is stored as given.
	 */
	private int maxLoyaltyCount;
	/**
	 * An int rather than a boolean, returned unchanged. This class gives its values no meaning.
	 */
	private int loyaltyDiscountAvailable;
	private String loyaltyHeader;
	private String loyaltyText;
	private int totalLoyaltyCount;
	private String loyaltyDiscountText;
	private String loyalty_subtext;

	public int getLoyaltyCount() {
		return loyaltyCount;
	}

	public void setLoyaltyCount(int loyaltyCount) {
		this.loyaltyCount = loyaltyCount;
	}

	public double getLoyaltyDiscount() {
		return loyaltyDiscount;
	}

	public void setLoyaltyDiscount(double loyaltyDiscount) {
		this.loyaltyDiscount = loyaltyDiscount;
	}

	public int getMaxLoyaltyCount() {
		return maxLoyaltyCount;
	}

	public void setMaxLoyaltyCount(int maxLoyaltyCount) {
		this.maxLoyaltyCount = maxLoyaltyCount;
	}

	public int getLoyaltyDiscountAvailable() {
		return loyaltyDiscountAvailable;
	}

	public void setLoyaltyDiscountAvailable(int loyaltyDiscountAvailable) {
		this.loyaltyDiscountAvailable = loyaltyDiscountAvailable;
	}

	public String getLoyaltyHeader() {
		return loyaltyHeader;
	}

	public void setLoyaltyHeader(String loyaltyHeader) {
		this.loyaltyHeader = loyaltyHeader;
	}

	public String getLoyaltyText() {
		return loyaltyText;
	}

	public void setLoyaltyText(String loyaltyText) {
		this.loyaltyText = loyaltyText;
	}

	public int getTotalLoyaltyCount() {
		return totalLoyaltyCount;
	}

	public void setTotalLoyaltyCount(int totalLoyaltyCount) {
		this.totalLoyaltyCount = totalLoyaltyCount;
	}

	public String getLoyaltyDiscountText() {
		return loyaltyDiscountText;
	}

	public void setLoyaltyDiscountText(String loyaltyDiscountText) {
		this.loyaltyDiscountText = loyaltyDiscountText;
	}

	public String getLoyalty_subtext() {
		return loyalty_subtext;
	}

	public void setLoyalty_subtext(String loyalty_subtext) {
		this.loyalty_subtext = loyalty_subtext;
	}
}
