/*
 * Pairs one UserCollection with its CollectionItem list for Gson, which maps the fields to the
 * "collection" and "items" keys; @Expose matters only when Gson is built to require it. The
 * collection has a setter but no getter.
 */
package com.application.zomato.bosch.model;

import com.application.zomato.data.CollectionItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model.UserCollection;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResultsHolder implements Serializable {
	
	  @Expose
	  @SerializedName("collection")
	  UserCollection collection;
	  @Expose
	  @SerializedName("items")
	  ArrayList<CollectionItem> items;
	
	public void setCollection(UserCollection col) {
		collection = col;
	}
	
	public ArrayList<CollectionItem> getItems() {
		return items;
	}
	
	public void setItems(ArrayList<CollectionItem> ar) {
		items = ar;
	}

}
