/*
 * Serializable wrapper for one TransitRoute that can be set but has no getter here.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransitRouteWrapper implements Serializable {
	@Expose
	@SerializedName("")
	TransitRoute route;

	public void setRoute(TransitRoute route) {
		this.route = route;
	}
}
