/*
 * Holds the offers list and the count of saved offers parsed from JSON, unwrapping each
 * OfferWrapper into an Offer on request.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model.Offer;
import com.zomato.model.OfferWrapper;

import java.io.Serializable;
import java.util.ArrayList;

public class OfferSummary implements Serializable
{
	@Expose
	@SerializedName("offers")
	ArrayList<OfferWrapper> offers;
	
	@Expose
	@SerializedName("total_saved_offers")
	int totalSavedOffers;
	
	public ArrayList<Offer> getOffers()
	{
		// A null list gives null, while an empty list gives a new empty list, so callers see two
		// different results for no offers.
		if(offers != null)
		{
			ArrayList<Offer> offs = new ArrayList<Offer>();
			for(OfferWrapper wrap: offers)
				offs.add(wrap.getOffer());
			return offs;
		}
		
		return null;
	}
	
	public int getTotalSavedOffers()
	{
		return totalSavedOffers;
	}
}
