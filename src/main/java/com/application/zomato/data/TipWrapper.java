/*
 * Wraps one Tip under the JSON key tip, with a getter and setter that pass it through unchanged.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TipWrapper implements Serializable{

	@Expose
	@SerializedName("tip")
	Tip tip;
	
	public Tip getTip() {
		return tip;
	}

	public void setTip(Tip tip) {
		this.tip = tip;
	}
	
}
