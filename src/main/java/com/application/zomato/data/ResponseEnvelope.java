/*
 * Outer JSON object holding the reply under response, which starts as an empty ApiResponse2;
 * getResponseDetails returns that reply's buildErrorArray result.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseEnvelope implements Serializable {
	@Expose
	@SerializedName("response")
	ApiResponse2 response = new ApiResponse2();
	
	
	public Object[] getResponseDetails()
	{
		return response.buildErrorArray();
	}

}
