/*
 * Wraps one PageImage under the JSON key page; PageGroup creates these when its pages are set.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PageWrapper implements Serializable
{
	@Expose
	@SerializedName("page")
	PageImage page;
	
	public PageImage getPage()
	{
		return page;
	}
	
	public void setPage(PageImage page)
	{
		this.page = page;
	}
}
