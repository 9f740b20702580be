/*
 * Parses the establishment_types array as wrapper entries and flattens them, on request, into a
 * plain list of EstablishmentType.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EstablishmentTypeList implements Serializable {
	@Expose
	@SerializedName("establishment_types")
	ArrayList<EstablishmentTypeEntry> establishmentTypes = new ArrayList<EstablishmentTypeEntry>();
	
	/**
	 * Each call builds a new list by taking the inner type from each wrapper in order. A wrapper
	 * whose JSON lacked the establishment_type key adds null to the result.
	 */
	public ArrayList<EstablishmentType> getEstablishmentTypes() {
		ArrayList<EstablishmentType> establishmentTypeObjects;
		if (establishmentTypes != null) {
			establishmentTypeObjects = new ArrayList<EstablishmentType>();
			for (EstablishmentTypeEntry wrapper : establishmentTypes) {
				EstablishmentType estObj = new EstablishmentType();
				estObj = wrapper.getEstablishmentType();
				establishmentTypeObjects.add(estObj);
			}
		}
		else {
			// If Gson set the array to null, the field is reset to an empty list and an empty
			// result is returned, so later calls take the first branch.
			establishmentTypes = new ArrayList<EstablishmentTypeEntry>();
			establishmentTypeObjects = new ArrayList<EstablishmentType>();
		}
		
		
		return establishmentTypeObjects;
	}
}
