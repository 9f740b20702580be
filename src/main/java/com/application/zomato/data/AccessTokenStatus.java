/*
 * Holds the server's verdict on an access token, read from JSON by Gson; only the integer 1 counts
 * as valid.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccessTokenStatus implements Serializable {

	@Expose
	@SerializedName("is_access_token_valid")
	int accessTokenValid = 0;

	public boolean isAccessTokenValid() {
		return accessTokenValid == 1;
	}

}
