/*
 * Gson envelope whose "response" key holds one PostDetails, returned as parsed; it stays null if
 * the key is absent.
 */
package com.zomato.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostResponse implements Serializable
{
	@Expose
	@SerializedName("response")
	PostDetails response;

	public PostDetails getResponse()
	{
		return response;
	}
}
