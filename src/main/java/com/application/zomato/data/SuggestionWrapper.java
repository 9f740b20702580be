/*
 * Wraps one Suggestion under the JSON key suggestion; the field starts as an empty Suggestion
 * rather than null.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuggestionWrapper implements Serializable
{
	@Expose
	@SerializedName("suggestion")
	Suggestion suggestion = new Suggestion();
	
	public Suggestion getSuggestion()
	{
		return suggestion;
	}
}
