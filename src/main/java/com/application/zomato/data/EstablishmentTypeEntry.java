/*
 * Gson wrapper for one element of the establishment_types array, where the real type is nested
 * under the establishment_type key. EstablishmentTypeList unwraps it.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EstablishmentTypeEntry implements Serializable {
	@Expose
	@SerializedName("establishment_type")
	EstablishmentType establishmentType;
	
	public EstablishmentType getEstablishmentType() {
		return establishmentType;
	}
}
