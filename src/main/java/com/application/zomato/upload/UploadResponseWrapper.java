/*
 * Gson envelope whose "response" field holds the PhotoUploadResponse, read through getResponse.
 */
package com.application.zomato.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadResponseWrapper {
	@Expose
	@SerializedName("response")
	PhotoUploadResponse response;
	
	public PhotoUploadResponse getResponse(){
		return response;
	}
}
