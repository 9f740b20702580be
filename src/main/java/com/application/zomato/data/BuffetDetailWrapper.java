/*
 * Wraps a single BuffetDetail under the JSON key buffet_detail, so the nested object can be read
 * and replaced through the getter and setter.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BuffetDetailWrapper implements Serializable
{
	@Expose
	@SerializedName("buffet_detail")
	BuffetDetail buffetDetail;
	
	public BuffetDetail getBuffetDetail()
	{
		return buffetDetail;
	}
	
	public void setBuffetDetail(BuffetDetail buffetDetail)
	{
		this.buffetDetail = buffetDetail;
	}
}
