/*
 * Holds the suggestions list from JSON as SuggestionWrapper elements.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SuggestionList implements Serializable
{
	@Expose
	@SerializedName("suggestions")
	ArrayList<SuggestionWrapper> suggestions = new ArrayList<SuggestionWrapper>();
	
	/**
	 * Unwraps each element into a new list; a null list gives an empty result, never null.
	 */
	public ArrayList<Suggestion> getSuggestions()
	{
		ArrayList<Suggestion> sugs = new ArrayList<Suggestion>();
		if(suggestions!=null){
		for(SuggestionWrapper wrap: suggestions)
			sugs.add(wrap.getSuggestion());
		}
		return sugs;
	}
}
