/*
 * Gson-mapped transit route with a name, distance, mode, coordinates kept as strings and an
 * untyped list of lines. Every field has a default, so missing keys leave coordinates of "0", a
 * distance of zero and an empty list.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TransitRoute implements Serializable {

	@Expose
	@SerializedName("name")
	String name = "";

	@Expose
	@SerializedName("distance")
	double distance = 0;

	@Expose
	@SerializedName("mode")
	String mode = "";


	@Expose
	@SerializedName("latitude")
	String latitude = "0";

	@Expose
	@SerializedName("longitude")
	String longitude = "0";

	@Expose
	@SerializedName("lines")
	ArrayList<Object> lines = new ArrayList<Object>();
}
