/*
 * Gson-mapped, Serializable cuisine record with a numeric id, a base name and one optional
 * translated name per language variant, all read-only here. These fields have no initializers, so
 * any translation missing from the JSON is null. CuisineCache.getCuisineNames picks one getter
 * from the device locale and falls back to getName when the pick is null.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Cuisine2 implements Serializable {
	@Expose
	@SerializedName("id")
	int id;

	@Expose
	@SerializedName("name")
	String name;

	/**
	 * getCuisineNames reads name_por for Portuguese with country BR and name_pt for any other
	 * Portuguese locale; name_es_cl is used for es-CL and name_id for the "in" language code.
	 */
	@Expose
	@SerializedName("name_tr")
	String nameTr;

	@Expose
	@SerializedName("name_hi")
	String nameHi;

	@Expose
	@SerializedName("name_id")
	String nameId;

	@Expose
	@SerializedName("name_por")
	String namePor;

	@Expose
	@SerializedName("name_pt")
	String namePt;

	@Expose
	@SerializedName("name_es")
	String nameEs;

	@Expose
	@SerializedName("name_es_cl")
	String nameEsCl;

	@Expose
	@SerializedName("name_cs")
	String nameCs;

	@Expose
	@SerializedName("name_sk")
	String nameSk;

	@Expose
	@SerializedName("name_pl")
	String namePl;

	@Expose
	@SerializedName("name_it")
	String nameIt;


	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNameHi() {
		return nameHi;
	}
	
	public String getNameTr() {
		return nameTr;
	}
	
	public String getNameId() {
		return nameId;
	}
	
	public String getNamePor() {
		return namePor;
	}
	
	public String getNameEs() {
		return nameEs;
	}
	
	public String getNameEsCl() {
		return nameEsCl;
	}
	
	public String getNamePt() {
		return namePt;
	}

	public String getNameCs() {
		return nameCs;
	}

	public String getNameSk() {
		return nameSk;
	}

	public String getNamePl() {
		return namePl;
	}

	public String getNameIt() {
		return nameIt;
	}
}
