/*
 * Wraps one SearchFilter under the JSON key search_filter and returns it unchanged from the
 * getter.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchFilterWrapper implements Serializable
{
	@Expose
	@SerializedName("search_filter")
	SearchFilter searchFilter;
	
	public SearchFilter getSearchFilter()
	{
		return searchFilter;
	}
}
