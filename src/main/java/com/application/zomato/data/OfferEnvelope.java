/*
 * Wraps the OfferSummary found under the JSON key response, returned unchanged by getResponse.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfferEnvelope implements Serializable
{
	@Expose
	@SerializedName("response")
	OfferSummary response;
	
	public OfferSummary getResponse()
	{
		return response;
	}
}
