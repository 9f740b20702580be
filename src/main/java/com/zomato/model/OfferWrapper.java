/*
 * Envelope for the JSON key "offer", which Gson reads into an Offer; the field is null when that
 * key is missing.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Offer object wrapper
 */
public class OfferWrapper implements Serializable {
	@Expose
	@SerializedName("offer")
	Offer offer;

	public Offer getOffer() {
		return offer;
	}

	public void setOffer(Offer offer) {
		this.offer = offer;
	}
}
