/*
 * Gson-mapped establishment type that pairs a display name with a numeric id. The non-null
 * defaults remain when the JSON omits either key.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EstablishmentType implements Serializable {
	@Expose
	@SerializedName("name")
	String typeName = "";
	
	@Expose
	@SerializedName("id")
	int typeId = 0;
	
	public String getTypeName() {
		return typeName;
	}
	
	public int getTypeId() {
		return typeId;
	}
}
